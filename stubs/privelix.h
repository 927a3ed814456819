/*
 * privelix.h: shared declarations of the stand-in for the optimizer's native library that the
 * privelix classes load. The real library cannot be had; these C files implement its native
 * methods and hand the work to GLPK (storage, LP, MIP, files, basis) and Ipopt (quadratic terms,
 * cones, nonlinear callback).
 */
#ifndef PRIVELIX_H
#define PRIVELIX_H

#include <jni.h>
#include <glpk.h>
#include <signal.h>
#include <pthread.h>

/* Values of the constants in privelix.Env that the stub itself acts on. */
#define INF 1.0e30
enum { ACC_VAR = 0, ACC_CON = 1, ITEM_CONE = 2 };
enum { BK_LO, BK_UP, BK_FX, BK_FR, BK_RA };
enum { SK_UNK, SK_BAS, SK_SUPBAS, SK_LOW, SK_UPR, SK_FIX };
enum { SOL_ITR, SOL_BAS, SOL_INT, SOL_MAX };
enum { PRO_UNKNOWN = 0, PRO_PRIM_AND_DUAL_FEAS = 1, PRO_PRIM_FEAS = 2, PRO_PRIM_INFEAS = 4,
       PRO_DUAL_INFEAS = 5, PRO_PRIM_INFEAS_OR_UNBOUNDED = 11 };
enum { STA_UNKNOWN = 0, STA_OPTIMAL = 1, STA_PRIM_FEAS = 2, STA_INTEGER_OPTIMAL = 14 };
enum { PT_LO, PT_QO, PT_QCQO, PT_GECO, PT_CONIC, PT_MIXED };
enum { CT_QUAD, CT_RQUAD };
enum { STREAM_LOG, STREAM_MSG, STREAM_ERR, STREAM_WRN };
enum { CB_BEGIN_INTPNT = 3, CB_INTPNT = 4, CB_END_INTPNT = 6, CB_BEGIN_MIO = 29,
       CB_NEW_INT_MIO = 31, CB_END_MIO = 32, CB_BEGIN_DUAL_SIMPLEX = 34, CB_END_DUAL_SIMPLEX = 37,
       CB_BEGIN_PRIMAL_SIMPLEX = 38, CB_END_PRIMAL_SIMPLEX = 41 };
enum { PAR_INVALID, PAR_DOU, PAR_INT, PAR_STR };
enum { NUM_IPAR = 136, NUM_DPAR = 52, NUM_SPAR = 20, NUM_DINF = 41, NUM_IINF = 37 };
enum { IPAR_CHECK_CTRL_C = 4, IPAR_OPTIMIZER = 7, IPAR_OBJECTIVE_SENSE = 8,
       IPAR_INTPNT_MAX_ITERATIONS = 17, IPAR_SIM_MAX_ITERATIONS = 31, IPAR_READ_DATA_FORMAT = 54,
       IPAR_WRITE_DATA_FORMAT = 76, IPAR_LOG = 112 };
enum { DPAR_OPTIMIZER_MAX_TIME = 6 };
enum { SPAR_PARAM_READ_FILE_NAME = 1, SPAR_PARAM_COMMENT_SIGN = 3, SPAR_STAT_FILE_NAME = 16,
       SPAR_STAT_NAME = 17, SPAR_STAT_KEY = 18 };
enum { VAL_ON = 1, VAL_OPTIMIZER_INTPNT = 1, VAL_OPTIMIZER_DUAL_SIMPLEX = 5,
       VAL_OBJECTIVE_SENSE_MAX = 1, VAL_FORMAT_MPS = 1, VAL_FORMAT_LP = 2 };
enum { DINF_OPTIMIZER_CPUTIME = 18, DINF_OPTIMIZER_REALTIME = 19, DINF_RD_CPUTIME = 20,
       DINF_SOL_ITR_PRIMAL_OBJ = 21, DINF_SOL_ITR_DUAL_OBJ = 22, DINF_SOL_BAS_PRIMAL_OBJ = 30,
       DINF_SOL_BAS_DUAL_OBJ = 31, DINF_SOL_INT_PRIMAL_OBJ = 37 };
enum { IINF_INTPNT_ITER = 1, IINF_MIO_NUM_INT_SOLUTIONS = 8, IINF_RD_PROTYPE = 12,
       IINF_RD_NUMCON = 13, IINF_RD_NUMVAR = 14, IINF_RD_NUMINTVAR = 15, IINF_RD_NUMANZ = 16,
       IINF_RD_NUMQ = 17, IINF_RD_NUMQNZ = 18, IINF_SIM_ITER = 19, IINF_NUM_PROCESSORS = 21,
       IINF_SOL_ITR_SOLSTA = 22, IINF_SOL_BAS_PROSTA = 23, IINF_SOL_BAS_SOLSTA = 24,
       IINF_SOL_INT_PROSTA = 25, IINF_SOL_INT_SOLSTA = 26, IINF_OPT_NUMCON = 31,
       IINF_OPT_NUMVAR = 32, IINF_SOL_ITR_PROSTA = 36 };
enum {
  WRN_IGNORE_INTEGER = 250,
  ERR_FILE_OPEN = 1052, ERR_DATA_FILE_EXT = 1055, ERR_INVALID_STREAM = 1062, ERR_MPS_FILE = 1100,
  ERR_LP_INCOMPATIBLE = 1150, ERR_LP_FORMAT = 1160, ERR_NAME_MAX_LEN = 1165, ERR_INDEX_IS_TOO_SMALL = 1203,
  ERR_INDEX_IS_TOO_LARGE = 1204, ERR_PARAM_NAME = 1205, ERR_PARAM_NAME_DOU = 1206,
  ERR_PARAM_NAME_INT = 1207, ERR_PARAM_NAME_STR = 1208, ERR_PARAM_INDEX = 1210,
  ERR_PARAM_VALUE_STR = 1217, ERR_INF_DOU_INDEX = 1219, ERR_INF_INT_INDEX = 1220,
  ERR_INF_DOU_NAME = 1230, ERR_INF_INT_NAME = 1231, ERR_WHICHSOL = 1236, ERR_SOLITEM = 1237,
  ERR_MAXNUMCON = 1240, ERR_MAXNUMVAR = 1241, ERR_MAXNUMANZ = 1242, ERR_MAXNUMQNZ = 1243,
  ERR_INV_BK = 1255, ERR_UNDEF_SOLUTION = 1265, ERR_BASIS = 1266, ERR_INV_SK_STR = 1269,
  ERR_INV_CONE_TYPE_STR = 1271, ERR_INV_CONE_TYPE = 1272, ERR_CONE_INDEX = 1300,
  ERR_MAXNUMCONE = 1304, ERR_NO_BASIS_SOL = 1600, ERR_BASIS_FACTOR = 1610,
  ERR_NO_SOLUTION_IN_CALLBACK = 2500, ERR_JAVA_ARRAY_TOO_SMALL = 3001,
  TRM_MAX_ITERATIONS = 4000, TRM_MAX_TIME = 4001, TRM_USER_BREAK = 4005, TRM_USER_CALLBACK = 4007
};

/* The environment behind Env.env. Callbacks are JNI global references (CallBack handles). */
typedef struct {
  jobject stream[4], ctrlc, exit;
  struct sigaction oldint;
  int init;
} PxEnv;

/* One solution as optimize, putsolution or readsolution stored it. */
typedef struct {
  int def, m, n, nc, prosta, solsta;
  double nlobj;              /* the NL callback's f(x) */
  int *skc, *skx, *skn;
  double *xc, *xx, *y, *slc, *suc, *slx, *sux, *snx;
} PxSol;

/* A quadratic term: k is the constraint, or -1 for the objective; i >= j. */
typedef struct { int k, i, j; double v; } PxQnz;
typedef struct { int type, nummem, *sub; double par; char *name; } PxCone;

/* The task behind Task.task: GLPK holds the linear part, the stub the rest. */
typedef struct {
  PxEnv *env;
  glp_prob *lp;
  pthread_t creator;         /* GLPK keeps its memory per thread: only this one frees lp */
  jobject stream[4], progress, nl;
  int ipar[NUM_IPAR]; double dpar[NUM_DPAR]; char *spar[NUM_SPAR];
  int maxnumcon, maxnumvar, maxnumanz, maxnumcone, maxnumqnz;
  PxQnz *q; int nq;
  PxCone *cone; int ncone;
  PxSol sol[SOL_MAX];
  double dinf[NUM_DINF]; int iinf[NUM_IINF];
  char *rdfile;
  int statcalls; double statstart, stattime;
  int incallback;          /* inside a new_int_mio progress call */
} PxTask;

/* env.c: access from Java, output, errors, constant names */
PxTask *px_task(JNIEnv *je, jobject self);
void px_print(PxTask *t, PxEnv *e, int which, const char *fmt, ...);
int px_throw(JNIEnv *je, PxTask *t, int code, const char *fmt, ...);
int px_index(JNIEnv *je, PxTask *t, int i, int n, const char *what);
int px_badstream(JNIEnv *je, PxTask *t, int which);
int px_slice(JNIEnv *je, PxTask *t, int first, int last, int n, const char *what);
int px_seti(JNIEnv *je, PxTask *t, jintArray a, int n, const int *v);
int px_setd(JNIEnv *je, PxTask *t, jdoubleArray a, int n, const double *v);
int *px_geti(JNIEnv *je, jintArray a, int n);
double *px_getd(JNIEnv *je, jdoubleArray a, int n);
void px_setstr(JNIEnv *je, jobject sb, const char *s);
const char *px_name(JNIEnv *je, const char *cls, int value);
int px_value(JNIEnv *je, const char *cls, const char *name, int *value);
int px_progress(JNIEnv *je, PxTask *t, int where);

/* data.c: the problem */
int px_num(PxTask *t, int accmode);
int px_vec(glp_prob *lp, int con, int i, int *ind, double *val);
void px_getbound(PxTask *t, int con, int i, int *bk, double *lo, double *up);
int px_probtype(PxTask *t);
void px_clear(PxTask *t);

/* solve.c: solutions */
void px_freesol(PxSol *s);
PxSol *px_newsol(PxTask *t, int whichsol);
int px_badsol(JNIEnv *je, PxTask *t, int whichsol);
PxSol *px_getsol(JNIEnv *je, PxTask *t, int whichsol);
int px_keyof(double x, double lo, double up);

/* nlp.c: Ipopt */
int px_ipopt(JNIEnv *je, PxTask *t);

#endif
