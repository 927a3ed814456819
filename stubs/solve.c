/*
 * solve.c: part of the stand-in for the optimizer's native library (see privelix.h), handing the
 * work to GLPK and Ipopt. Here: optimize with GLPK's simplex, interior point and MIP, the
 * solutions and information items, basis solves and statistics.
 */
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "privelix.h"
#include "privelix_Task.h"

void px_freesol(PxSol *s)
{
  free(s->skc); free(s->skx); free(s->skn);
  free(s->xc); free(s->xx); free(s->y); free(s->slc); free(s->suc);
  free(s->slx); free(s->sux); free(s->snx);
  memset(s, 0, sizeof *s);
}

/* A defined solution of the task's current size, zeroed, with unknown statuses. */
PxSol *px_newsol(PxTask *t, int whichsol)
{
  PxSol *s = &t->sol[whichsol];
  px_freesol(s);
  int m = s->m = px_num(t, ACC_CON), n = s->n = px_num(t, ACC_VAR), nc = s->nc = t->ncone;
  s->def = 1;
  s->skc = calloc(m + 1, sizeof(int));
  s->skx = calloc(n + 1, sizeof(int));
  s->skn = calloc(nc + 1, sizeof(int));
  s->xc = calloc(m + 1, sizeof(double));
  s->y = calloc(m + 1, sizeof(double));
  s->slc = calloc(m + 1, sizeof(double));
  s->suc = calloc(m + 1, sizeof(double));
  s->xx = calloc(n + 1, sizeof(double));
  s->slx = calloc(n + 1, sizeof(double));
  s->sux = calloc(n + 1, sizeof(double));
  s->snx = calloc(n + 1, sizeof(double));
  return s;
}

/* The key of a value without a basis: on its lower bound low, on its upper upr, both fix. */
int px_keyof(double x, double lo, double up)
{
  double tol = 1e-7 * (1 + fabs(x));
  int l = lo > -INF && fabs(x - lo) <= tol, u = up < INF && fabs(x - up) <= tol;
  return l && u ? SK_FIX : l ? SK_LOW : u ? SK_UPR : SK_BAS;
}

static int skof(int stat)
{
  return stat == GLP_BS ? SK_BAS : stat == GLP_NL ? SK_LOW : stat == GLP_NU ? SK_UPR
    : stat == GLP_NF ? SK_SUPBAS : SK_FIX;
}

/* Stores GLPK's basic (sol_bas), interior (sol_itr) or MIP (sol_int) solution. */
static void storeglpk(PxTask *t, int whichsol, int prosta, int solsta)
{
  PxSol *s = px_newsol(t, whichsol);
  s->prosta = prosta;
  s->solsta = solsta;
  for (int con = 0; con <= 1; con++)
    for (int i = 0; i < (con ? s->m : s->n); i++) {
      int bk, k = i + 1;
      double lo, up, x, d;
      px_getbound(t, con, i, &bk, &lo, &up);
      if (whichsol == SOL_BAS) {
        x = con ? glp_get_row_prim(t->lp, k) : glp_get_col_prim(t->lp, k);
        d = con ? glp_get_row_dual(t->lp, k) : glp_get_col_dual(t->lp, k);
        bk = skof(con ? glp_get_row_stat(t->lp, k) : glp_get_col_stat(t->lp, k));
      } else {
        x = whichsol == SOL_ITR ? (con ? glp_ipt_row_prim(t->lp, k) : glp_ipt_col_prim(t->lp, k))
          : (con ? glp_mip_row_val(t->lp, k) : glp_mip_col_val(t->lp, k));
        d = whichsol == SOL_INT ? 0 : con ? glp_ipt_row_dual(t->lp, k) : glp_ipt_col_dual(t->lp, k);
        bk = px_keyof(x, lo, up);
      }
      if (con) {
        s->xc[i] = x;
        s->y[i] = d;
        s->skc[i] = bk;
        s->slc[i] = d > 0 ? d : 0;
        s->suc[i] = d < 0 ? -d : 0;
      } else {
        s->xx[i] = x;
        s->skx[i] = bk;
        s->slx[i] = d > 0 ? d : 0;
        s->sux[i] = d < 0 ? -d : 0;
      }
    }
}

/* Defined, and of the task's current size. */
static int defined(PxTask *t, PxSol *s)
{
  return s->def && s->m == px_num(t, ACC_CON) && s->n == px_num(t, ACC_VAR) && s->nc == t->ncone;
}

int px_badsol(JNIEnv *je, PxTask *t, int whichsol)
{
  if (whichsol < 0 || whichsol >= SOL_MAX)
    return px_throw(je, t, ERR_WHICHSOL, "solution %d", whichsol);
  return 0;
}

/* The solution, or NULL after throwing when it is not there. */
PxSol *px_getsol(JNIEnv *je, PxTask *t, int whichsol)
{
  if (px_badsol(je, t, whichsol))
    return NULL;
  PxSol *s = &t->sol[whichsol];
  if (!defined(t, s)) {
    px_throw(je, t, ERR_UNDEF_SOLUTION, "solution %s is not defined", px_name(je, "soltpekeye", whichsol));
    return NULL;
  }
  return s;
}

/* 0.5 x'Qx of constraint k, or of the objective for k = -1. */
static double quad(PxTask *t, int k, const double *x)
{
  double v = 0;
  for (int p = 0; p < t->nq; p++)
    if (t->q[p].k == k)
      v += t->q[p].v * x[t->q[p].i] * x[t->q[p].j] * (t->q[p].i == t->q[p].j ? 0.5 : 1);
  return v;
}

static void objectives(PxTask *t, int whichsol, PxSol *s, double *primal, double *dual)
{
  double cfix = glp_get_obj_coef(t->lp, 0), q = quad(t, -1, s->xx);
  int min = t->ipar[IPAR_OBJECTIVE_SENSE] != VAL_OBJECTIVE_SENSE_MAX;
  *primal = cfix + q + s->nlobj;
  *dual = cfix - q;
  for (int i = 0; i < s->m; i++)
    *dual += s->y[i] * quad(t, i, s->xx);
  for (int j = 0; j < s->n; j++)
    *primal += glp_get_obj_coef(t->lp, j + 1) * s->xx[j];
  /* each dual times the finite bound that its sign points to */
  for (int con = 0; con <= 1; con++)
    for (int i = 0; i < (con ? s->m : s->n); i++) {
      int bk;
      double lo, up, d = con ? s->slc[i] - s->suc[i] : s->slx[i] - s->sux[i];
      px_getbound(t, con, i, &bk, &lo, &up);
      double side = (d > 0) == min ? lo : up;
      if (d != 0 && fabs(side) < INF)
        *dual += d * side;
    }
  if (whichsol == SOL_INT)
    *dual = *primal;
}

static void px_setinf(PxTask *t, int whichsol)
{
  static const int pro[] = { IINF_SOL_ITR_PROSTA, IINF_SOL_BAS_PROSTA, IINF_SOL_INT_PROSTA };
  static const int sta[] = { IINF_SOL_ITR_SOLSTA, IINF_SOL_BAS_SOLSTA, IINF_SOL_INT_SOLSTA };
  static const int pobj[] = { DINF_SOL_ITR_PRIMAL_OBJ, DINF_SOL_BAS_PRIMAL_OBJ, DINF_SOL_INT_PRIMAL_OBJ };
  PxSol *s = &t->sol[whichsol];
  double p, d;
  objectives(t, whichsol, s, &p, &d);
  t->iinf[pro[whichsol]] = s->prosta;
  t->iinf[sta[whichsol]] = s->solsta;
  t->dinf[pobj[whichsol]] = p;
  if (whichsol == SOL_ITR)
    t->dinf[DINF_SOL_ITR_DUAL_OBJ] = d;
  if (whichsol == SOL_BAS)
    t->dinf[DINF_SOL_BAS_DUAL_OBJ] = d;
}

/* ---- optimize ---- */

static int limits(int ret)
{
  return ret == GLP_EITLIM ? TRM_MAX_ITERATIONS : ret == GLP_ETMLIM ? TRM_MAX_TIME : 0;
}

static int simplex(JNIEnv *je, PxTask *t, int mio)
{
  int dual = t->ipar[IPAR_OPTIMIZER] == VAL_OPTIMIZER_DUAL_SIMPLEX, stop;
  glp_smcp parm;
  glp_init_smcp(&parm);
  parm.meth = dual ? GLP_DUALP : GLP_PRIMAL;
  if (t->ipar[IPAR_SIM_MAX_ITERATIONS] > 0)
    parm.it_lim = t->ipar[IPAR_SIM_MAX_ITERATIONS];
  if (t->dpar[DPAR_OPTIMIZER_MAX_TIME] > 0)
    parm.tm_lim = 1000 * t->dpar[DPAR_OPTIMIZER_MAX_TIME];
  if ((stop = px_progress(je, t, dual ? CB_BEGIN_DUAL_SIMPLEX : CB_BEGIN_PRIMAL_SIMPLEX)))
    return stop;
  glp_set_it_cnt(t->lp, 0);
  int ret = glp_simplex(t->lp, &parm), st = glp_get_status(t->lp);
  t->iinf[IINF_SIM_ITER] = glp_get_it_cnt(t->lp);
  if (!mio)
    storeglpk(t, SOL_BAS, st == GLP_OPT ? PRO_PRIM_AND_DUAL_FEAS : st == GLP_NOFEAS ? PRO_PRIM_INFEAS
              : st == GLP_UNBND ? PRO_DUAL_INFEAS : PRO_UNKNOWN, st == GLP_OPT ? STA_OPTIMAL : STA_UNKNOWN);
  if ((stop = limits(ret)))
    return stop;
  return px_progress(je, t, dual ? CB_END_DUAL_SIMPLEX : CB_END_PRIMAL_SIMPLEX);
}

static int interior(JNIEnv *je, PxTask *t)
{
  glp_iptcp parm;
  glp_init_iptcp(&parm);
  int stop = px_progress(je, t, CB_BEGIN_INTPNT);
  if (stop)
    return stop;
  int ret = glp_interior(t->lp, &parm), st = glp_ipt_status(t->lp);
  /* GLPK's "no feasible solution" does not say whether the primal or the dual side failed */
  storeglpk(t, SOL_ITR, st == GLP_OPT ? PRO_PRIM_AND_DUAL_FEAS : st == GLP_NOFEAS ? PRO_PRIM_INFEAS_OR_UNBOUNDED
            : PRO_UNKNOWN, st == GLP_OPT ? STA_OPTIMAL : STA_UNKNOWN);
  return (stop = limits(ret)) ? stop : px_progress(je, t, CB_END_INTPNT);
}

typedef struct { JNIEnv *je; PxTask *t; int stop, found; double best; } MioData;

/* GLPK reports the better integer solutions of its heuristics through no reason of their own,
   so each call, and the end of the search, looks for a changed incumbent. */
static void newint(MioData *d, glp_tree *tree)
{
  PxTask *t = d->t;
  int st = glp_mip_status(t->lp);
  if (d->stop || (st != GLP_FEAS && st != GLP_OPT) || (d->found && glp_mip_obj_val(t->lp) == d->best))
    return;
  d->found = 1;
  d->best = glp_mip_obj_val(t->lp);
  t->iinf[IINF_MIO_NUM_INT_SOLUTIONS]++;
  t->incallback = 1;
  d->stop = px_progress(d->je, t, CB_NEW_INT_MIO);
  t->incallback = 0;
  if (d->stop && tree != NULL)
    glp_ios_terminate(tree);
}

static void mio_callback(glp_tree *tree, void *info)
{
  newint(info, tree);
}

static int mio(JNIEnv *je, PxTask *t)
{
  int stop = px_progress(je, t, CB_BEGIN_MIO);
  if (stop || (stop = simplex(je, t, 1)))
    return stop;
  int st = glp_get_status(t->lp);
  MioData d = { je, t, 0, 0, 0 };
  if (st == GLP_OPT) {
    glp_iocp parm;
    glp_init_iocp(&parm);
    parm.cb_func = mio_callback;
    parm.cb_info = &d;
    if (t->dpar[DPAR_OPTIMIZER_MAX_TIME] > 0)
      parm.tm_lim = 1000 * t->dpar[DPAR_OPTIMIZER_MAX_TIME];
    stop = limits(glp_intopt(t->lp, &parm));
    newint(&d, NULL);
    st = glp_mip_status(t->lp);
  }
  if (st == GLP_OPT || st == GLP_FEAS || st == GLP_NOFEAS || st == GLP_UNBND)
    storeglpk(t, SOL_INT, st == GLP_OPT ? PRO_PRIM_FEAS : st == GLP_NOFEAS ? PRO_PRIM_INFEAS
              : st == GLP_UNBND ? PRO_DUAL_INFEAS : PRO_UNKNOWN,
              st == GLP_OPT && !d.stop ? STA_INTEGER_OPTIMAL : STA_UNKNOWN);
  if (d.stop || stop)
    return d.stop ? d.stop : stop;
  return px_progress(je, t, CB_END_MIO);
}

JNIEXPORT void JNICALL Java_privelix_Task_optimize(JNIEnv *je, jobject self)
{
  PxTask *t = px_task(je, self);
  clock_t cpu = clock();
  double real = glp_time();
  for (int s = 0; s < SOL_MAX; s++)
    t->sol[s].def = 0;
  t->statcalls++;
  t->iinf[IINF_OPT_NUMCON] = px_num(t, ACC_CON);
  t->iinf[IINF_OPT_NUMVAR] = px_num(t, ACC_VAR);
  t->iinf[IINF_MIO_NUM_INT_SOLUTIONS] = 0;
  glp_set_obj_dir(t->lp, t->ipar[IPAR_OBJECTIVE_SENSE] == VAL_OBJECTIVE_SENSE_MAX ? GLP_MAX : GLP_MIN);
  int stop = px_progress(je, t, -1), warn = 0;
  if (stop == 0) {
    if (px_probtype(t) != PT_LO) {
      stop = px_ipopt(je, t);
      warn = glp_get_num_int(t->lp) > 0 ? WRN_IGNORE_INTEGER : 0;
    } else if (glp_get_num_int(t->lp) > 0)
      stop = mio(je, t);
    else if (t->ipar[IPAR_OPTIMIZER] == VAL_OPTIMIZER_INTPNT)
      stop = interior(je, t);
    else
      stop = simplex(je, t, 0);
  }
  for (int s = 0; s < SOL_MAX; s++)
    if (t->sol[s].def)
      px_setinf(t, s);
  t->dinf[DINF_OPTIMIZER_CPUTIME] = (double)(clock() - cpu) / CLOCKS_PER_SEC;
  t->dinf[DINF_OPTIMIZER_REALTIME] = glp_difftime(glp_time(), real);
  if (stop || warn)
    px_throw(je, t, stop ? stop : warn, "optimize");
}

/* ---- solutions ---- */

JNIEXPORT void JNICALL Java_privelix_Task_getsolution(JNIEnv *je, jobject self, jint whichsol,
    jintArray prosta, jintArray solsta, jintArray skc, jintArray skx, jintArray skn,
    jdoubleArray xc, jdoubleArray xx, jdoubleArray y, jdoubleArray slc, jdoubleArray suc,
    jdoubleArray slx, jdoubleArray sux, jdoubleArray snx)
{
  PxTask *t = px_task(je, self);
  PxSol *s = px_getsol(je, t, whichsol);
  if (s == NULL || px_seti(je, t, prosta, 1, &s->prosta) || px_seti(je, t, solsta, 1, &s->solsta)
      || px_seti(je, t, skc, s->m, s->skc) || px_seti(je, t, skx, s->n, s->skx)
      || px_seti(je, t, skn, s->nc, s->skn) || px_setd(je, t, xc, s->m, s->xc)
      || px_setd(je, t, xx, s->n, s->xx) || px_setd(je, t, y, s->m, s->y)
      || px_setd(je, t, slc, s->m, s->slc) || px_setd(je, t, suc, s->m, s->suc)
      || px_setd(je, t, slx, s->n, s->slx) || px_setd(je, t, sux, s->n, s->sux))
    return;
  px_setd(je, t, snx, s->n, s->snx);
}

JNIEXPORT void JNICALL Java_privelix_Task_getsolutioni(JNIEnv *je, jobject self, jint whichsol,
    jint isdef, jint i, jintArray sk, jdoubleArray sl, jdoubleArray su, jdoubleArray x, jdoubleArray sn)
{
  PxTask *t = px_task(je, self);
  PxSol *s = px_getsol(je, t, whichsol);
  if (s == NULL || px_index(je, t, i, isdef == ACC_CON ? s->m : s->n, isdef == ACC_CON ? "constraint" : "variable"))
    return;
  int con = isdef == ACC_CON;
  double zero = 0;
  if (!px_seti(je, t, sk, 1, con ? &s->skc[i] : &s->skx[i])
      && !px_setd(je, t, sl, 1, con ? &s->slc[i] : &s->slx[i])
      && !px_setd(je, t, su, 1, con ? &s->suc[i] : &s->sux[i])
      && !px_setd(je, t, x, 1, con ? &s->xc[i] : &s->xx[i]))
    px_setd(je, t, sn, 1, con ? &zero : &s->snx[i]);
}

JNIEXPORT void JNICALL Java_privelix_Task_getsolutionslice(JNIEnv *je, jobject self, jint whichsol,
    jint sol, jint first, jint last, jdoubleArray vals)
{
  PxTask *t = px_task(je, self);
  PxSol *s = px_getsol(je, t, whichsol);
  if (s == NULL)
    return;
  double *items[] = { s->xc, s->xx, s->y, s->slc, s->suc, s->slx, s->sux, s->snx };
  if (sol < 0 || sol > 7) {
    px_throw(je, t, ERR_SOLITEM, "solution item %d", sol);
    return;
  }
  int con = sol == 0 || sol == 2 || sol == 3 || sol == 4;
  if (!px_slice(je, t, first, last, con ? s->m : s->n, con ? "constraint" : "variable"))
    px_setd(je, t, vals, last - first, items[sol] + first);
}

JNIEXPORT void JNICALL Java_privelix_Task_getprimalobj(JNIEnv *je, jobject self, jint whichsol, jdoubleArray primalobj)
{
  PxTask *t = px_task(je, self);
  PxSol *s = px_getsol(je, t, whichsol);
  double p, d;
  if (s != NULL) {
    objectives(t, whichsol, s, &p, &d);
    px_setd(je, t, primalobj, 1, &p);
  }
}

JNIEXPORT void JNICALL Java_privelix_Task_getdualobj(JNIEnv *je, jobject self, jint whichsol, jdoubleArray dualobj)
{
  PxTask *t = px_task(je, self);
  PxSol *s = px_getsol(je, t, whichsol);
  double p, d;
  if (s != NULL) {
    objectives(t, whichsol, s, &p, &d);
    px_setd(je, t, dualobj, 1, &d);
  }
}

static void most(double *m, double v)
{
  if (v > *m)
    *m = v;
}

/* How far the members x of the cones lie outside them, at most. */
static double outside(PxTask *t, const double *x)
{
  double worst = 0;
  for (int c = 0; c < t->ncone; c++) {
    PxCone *k = &t->cone[c];
    int lead = k->type == CT_RQUAD ? 2 : 1;
    double sum = 0;
    for (int p = lead; p < k->nummem; p++)
      sum += x[k->sub[p]] * x[k->sub[p]];
    for (int p = 0; p < lead && p < k->nummem; p++)
      most(&worst, -x[k->sub[p]]);
    if (k->nummem >= lead)
      most(&worst, lead == 1 ? sqrt(sum) - x[k->sub[0]] : sum - 2 * x[k->sub[0]] * x[k->sub[1]]);
  }
  return worst;
}

JNIEXPORT void JNICALL Java_privelix_Task_getsolutioninf(JNIEnv *je, jobject self, jint whichsol,
    jintArray prosta, jintArray solsta, jdoubleArray primalobj, jdoubleArray maxpbi,
    jdoubleArray maxpcni, jdoubleArray maxpeqi, jdoubleArray maxpiti, jdoubleArray dualobj,
    jdoubleArray maxdbi, jdoubleArray maxdci, jdoubleArray maxdeqi)
{
  PxTask *t = px_task(je, self);
  PxSol *s = px_getsol(je, t, whichsol);
  if (s == NULL)
    return;
  /* both cone types are self-dual, so snx is measured as xx is */
  double pobj, dobj, pbi = 0, pcni = outside(t, s->xx), peqi = 0, piti = 0, dbi = 0;
  double dci = outside(t, s->snx), deqi = 0;
  objectives(t, whichsol, s, &pobj, &dobj);
  int m = s->m, n = s->n, *ind = malloc((m + n + 1) * sizeof(int));
  double *val = malloc((m + n + 1) * sizeof(double)), *r = calloc(n + 1, sizeof(double));
  for (int con = 0; con <= 1; con++)
    for (int i = 0; i < (con ? m : n); i++) {
      int bk;
      double lo, up, x = con ? s->xc[i] : s->xx[i];
      px_getbound(t, con, i, &bk, &lo, &up);
      if (lo > -INF)
        most(&pbi, lo - x);
      if (up < INF)
        most(&pbi, x - up);
      most(&dbi, -(con ? s->slc[i] : s->slx[i]));
      most(&dbi, -(con ? s->suc[i] : s->sux[i]));
    }
  for (int i = 0; i < m; i++) {   /* xc = A x + 0.5 x'Q^i x, and A'y into r */
    int len = px_vec(t->lp, 1, i, ind, val);
    double ax = quad(t, i, s->xx);
    for (int p = 0; p < len; p++) {
      ax += val[p] * s->xx[ind[p]];
      r[ind[p]] += val[p] * s->y[i];
    }
    most(&peqi, fabs(s->xc[i] - ax));
    most(&deqi, fabs(s->y[i] - s->slc[i] + s->suc[i]));
  }
  for (int j = 0; j < n; j++) {
    if (glp_get_col_kind(t->lp, j + 1) != GLP_CV)
      most(&piti, fabs(s->xx[j] - round(s->xx[j])));
    double g = glp_get_obj_coef(t->lp, j + 1);
    for (int p = 0; p < t->nq; p++)   /* (Qx)_j of the objective, less y_k (Q^k x)_j of the rows */
      if (t->q[p].i == j || t->q[p].j == j)
        g += t->q[p].v * s->xx[t->q[p].i == j ? t->q[p].j : t->q[p].i] * (t->q[p].k < 0 ? 1 : -s->y[t->q[p].k]);
    if (whichsol != SOL_INT)
      most(&deqi, fabs(g - r[j] - s->slx[j] + s->sux[j] - s->snx[j]));
  }
  free(ind); free(val); free(r);
  if (!px_seti(je, t, prosta, 1, &s->prosta) && !px_seti(je, t, solsta, 1, &s->solsta)
      && !px_setd(je, t, primalobj, 1, &pobj) && !px_setd(je, t, maxpbi, 1, &pbi)
      && !px_setd(je, t, maxpcni, 1, &pcni) && !px_setd(je, t, maxpeqi, 1, &peqi)
      && !px_setd(je, t, maxpiti, 1, &piti) && !px_setd(je, t, dualobj, 1, &dobj)
      && !px_setd(je, t, maxdbi, 1, &dbi) && !px_setd(je, t, maxdci, 1, &dci))
    px_setd(je, t, maxdeqi, 1, &deqi);
}

JNIEXPORT void JNICALL Java_privelix_Task_solutiondef(JNIEnv *je, jobject self, jint whichsol, jintArray isdef)
{
  PxTask *t = px_task(je, self);
  if (px_badsol(je, t, whichsol))
    return;
  int def = defined(t, &t->sol[whichsol]);
  px_seti(je, t, isdef, 1, &def);
}

JNIEXPORT void JNICALL Java_privelix_Task_undefsolution(JNIEnv *je, jobject self, jint whichsol)
{
  PxTask *t = px_task(je, self);
  if (!px_badsol(je, t, whichsol))
    t->sol[whichsol].def = 0;
}

JNIEXPORT void JNICALL Java_privelix_Task_deletesolution(JNIEnv *je, jobject self, jint whichsol)
{
  PxTask *t = px_task(je, self);
  if (!px_badsol(je, t, whichsol))
    px_freesol(&t->sol[whichsol]);
}

JNIEXPORT void JNICALL Java_privelix_Task_putsolution(JNIEnv *je, jobject self, jint whichtype,
    jintArray skc, jintArray skx, jintArray skn, jdoubleArray xc, jdoubleArray xx, jdoubleArray y,
    jdoubleArray slc, jdoubleArray suc, jdoubleArray slx, jdoubleArray sux, jdoubleArray snx)
{
  PxTask *t = px_task(je, self);
  if (px_badsol(je, t, whichtype))
    return;
  PxSol *s = px_newsol(t, whichtype);
  int m = s->m, n = s->n;
  (*je)->GetIntArrayRegion(je, skc, 0, m, s->skc);
  (*je)->GetIntArrayRegion(je, skx, 0, n, s->skx);
  (*je)->GetIntArrayRegion(je, skn, 0, s->nc, s->skn);
  (*je)->GetDoubleArrayRegion(je, xc, 0, m, s->xc);
  (*je)->GetDoubleArrayRegion(je, xx, 0, n, s->xx);
  (*je)->GetDoubleArrayRegion(je, y, 0, m, s->y);
  (*je)->GetDoubleArrayRegion(je, slc, 0, m, s->slc);
  (*je)->GetDoubleArrayRegion(je, suc, 0, m, s->suc);
  (*je)->GetDoubleArrayRegion(je, slx, 0, n, s->slx);
  (*je)->GetDoubleArrayRegion(je, sux, 0, n, s->sux);
  (*je)->GetDoubleArrayRegion(je, snx, 0, n, s->snx);
  if ((*je)->ExceptionCheck(je))
    s->def = 0;
}

JNIEXPORT void JNICALL Java_privelix_Task_solutionsummary(JNIEnv *je, jobject self, jint whichstream)
{
  PxTask *t = px_task(je, self);
  if (px_badstream(je, t, whichstream))
    return;
  for (int w = 0; w < SOL_MAX; w++) {
    PxSol *s = &t->sol[w];
    double p, d;
    if (!defined(t, s))
      continue;
    objectives(t, w, s, &p, &d);
    px_print(t, NULL, whichstream, "%s: problem status %s, solution status %s, primal objective %.10g, dual objective %.10g\n",
             px_name(je, "soltpekeye", w), px_name(je, "prostakeye", s->prosta),
             px_name(je, "solstakeye", s->solsta), p, d);
  }
}

JNIEXPORT void JNICALL Java_privelix_Task_getsolutionincallback(JNIEnv *je, jobject self,
    jint whichsol, jint whichitem, jintArray skc, jintArray skx, jintArray skn, jintArray prosta,
    jintArray solsta, jdoubleArray xx, jdoubleArray xc, jdoubleArray y, jdoubleArray slc,
    jdoubleArray suc, jdoubleArray slx, jdoubleArray sux, jdoubleArray snx)
{
  PxTask *t = px_task(je, self);
  if (!t->incallback || whichsol != SOL_INT) {
    px_throw(je, t, ERR_NO_SOLUTION_IN_CALLBACK, "no new integer solution in this call");
    return;
  }
  int m = px_num(t, ACC_CON), n = px_num(t, ACC_VAR), nc = t->ncone, bk;
  int *kc = calloc(m + 1, sizeof(int)), *kx = calloc(n + 1, sizeof(int)), *kn = calloc(nc + 1, sizeof(int));
  int pro = PRO_PRIM_FEAS, sta = STA_PRIM_FEAS;
  double *vx = calloc(n + 1, sizeof(double)), *vc = calloc(m + 1, sizeof(double));
  double *zc = calloc(m + 1, sizeof(double)), *zx = calloc(n + 1, sizeof(double)), lo, up;
  for (int i = 0; i < m; i++) {
    vc[i] = glp_mip_row_val(t->lp, i + 1);
    px_getbound(t, 1, i, &bk, &lo, &up);
    kc[i] = px_keyof(vc[i], lo, up);
  }
  for (int j = 0; j < n; j++) {
    vx[j] = glp_mip_col_val(t->lp, j + 1);
    px_getbound(t, 0, j, &bk, &lo, &up);
    kx[j] = px_keyof(vx[j], lo, up);
  }
  if (!px_seti(je, t, skc, m, kc) && !px_seti(je, t, skx, n, kx) && !px_seti(je, t, skn, nc, kn)
      && !px_seti(je, t, prosta, 1, &pro) && !px_seti(je, t, solsta, 1, &sta)
      && !px_setd(je, t, xx, n, vx) && !px_setd(je, t, xc, m, vc) && !px_setd(je, t, y, m, zc)
      && !px_setd(je, t, slc, m, zc) && !px_setd(je, t, suc, m, zc) && !px_setd(je, t, slx, n, zx)
      && !px_setd(je, t, sux, n, zx))
    px_setd(je, t, snx, n, zx);
  free(kc); free(kx); free(kn); free(vx); free(vc); free(zc); free(zx);
}

/* ---- information items ---- */

static int badinf(JNIEnv *je, PxTask *t, int inftype, int i)
{
  if (i >= 0 && i < (inftype == 0 ? NUM_DINF : NUM_IINF))
    return 0;
  return px_throw(je, t, inftype == 0 ? ERR_INF_DOU_INDEX : ERR_INF_INT_INDEX, "information item %d", i);
}

/* The index of a named information item, or -1 after throwing. */
static int infindex(JNIEnv *je, PxTask *t, int inftype, jstring name)
{
  const char *s = (*je)->GetStringUTFChars(je, name, NULL);
  int i = -1;
  if (!px_value(je, inftype == 0 ? "dinfkeye" : "iinfkeye", s, &i))
    px_throw(je, t, inftype == 0 ? ERR_INF_DOU_NAME : ERR_INF_INT_NAME, "information item \"%s\"", s);
  (*je)->ReleaseStringUTFChars(je, name, s);
  return i;
}

JNIEXPORT void JNICALL Java_privelix_Task_getdouinf(JNIEnv *je, jobject self, jint param, jdoubleArray value)
{
  PxTask *t = px_task(je, self);
  if (!badinf(je, t, 0, param))
    px_setd(je, t, value, 1, &t->dinf[param]);
}

JNIEXPORT void JNICALL Java_privelix_Task_getintinf(JNIEnv *je, jobject self, jint param, jintArray value)
{
  PxTask *t = px_task(je, self);
  if (!badinf(je, t, 1, param))
    px_seti(je, t, value, 1, &t->iinf[param]);
}

JNIEXPORT void JNICALL Java_privelix_Task_getnadouinf(JNIEnv *je, jobject self, jstring name, jdoubleArray value)
{
  PxTask *t = px_task(je, self);
  int i = infindex(je, t, 0, name);
  if (i >= 0)
    px_setd(je, t, value, 1, &t->dinf[i]);
}

JNIEXPORT void JNICALL Java_privelix_Task_getnaintinf(JNIEnv *je, jobject self, jstring name, jintArray value)
{
  PxTask *t = px_task(je, self);
  int i = infindex(je, t, 1, name);
  if (i >= 0)
    px_seti(je, t, value, 1, &t->iinf[i]);
}

JNIEXPORT void JNICALL Java_privelix_Task_getinfindex(JNIEnv *je, jobject self, jint inftype, jstring name, jintArray index)
{
  PxTask *t = px_task(je, self);
  int i = infindex(je, t, inftype, name);
  if (i >= 0)
    px_seti(je, t, index, 1, &i);
}

JNIEXPORT void JNICALL Java_privelix_Task_getinfmax(JNIEnv *je, jobject self, jint inftype, jintArray maxinf)
{
  PxTask *t = px_task(je, self);
  int n = inftype == 0 ? NUM_DINF : NUM_IINF;
  px_seti(je, t, maxinf, 1, &n);
}

JNIEXPORT void JNICALL Java_privelix_Task_getinfname(JNIEnv *je, jobject self, jint inftype, jint whichinf, jobject name)
{
  PxTask *t = px_task(je, self);
  if (!badinf(je, t, inftype, whichinf))
    px_setstr(je, name, px_name(je, inftype == 0 ? "dinfkeye" : "iinfkeye", whichinf));
}

/* ---- basis solves ---- */

JNIEXPORT void JNICALL Java_privelix_Task_initbasissolve(JNIEnv *je, jobject self)
{
  static const int stat[] = { GLP_BS, GLP_BS, GLP_NF, GLP_NL, GLP_NU, GLP_NS, GLP_NL };
  PxTask *t = px_task(je, self);
  PxSol *s = &t->sol[SOL_BAS];
  if (!defined(t, s)) {
    px_throw(je, t, ERR_NO_BASIS_SOL, "no basic solution");
    return;
  }
  int basics = 0;
  for (int i = 0; i < s->m; i++) {
    glp_set_row_stat(t->lp, i + 1, stat[s->skc[i]]);
    basics += s->skc[i] == SK_BAS;
  }
  for (int j = 0; j < s->n; j++) {
    glp_set_col_stat(t->lp, j + 1, stat[s->skx[j]]);
    basics += s->skx[j] == SK_BAS;
  }
  if (basics != s->m)
    px_throw(je, t, ERR_BASIS, "%d basic items for %d constraints", basics, s->m);
  else if (glp_factorize(t->lp) != 0)
    px_throw(je, t, ERR_BASIS_FACTOR, "the basis is singular");
}

/* GLPK's basis holds the columns of (I | -A); the task's those of (A | -I), its negative. */
JNIEXPORT void JNICALL Java_privelix_Task_solvewithbasis(JNIEnv *je, jobject self, jint transp, jintArray numnz, jintArray sub, jdoubleArray val)
{
  PxTask *t = px_task(je, self);
  int m = px_num(t, ACC_CON), nz;
  if (!glp_bf_exists(t->lp)) {
    px_throw(je, t, ERR_BASIS_FACTOR, "initbasissolve has not factorized a basis");
    return;
  }
  (*je)->GetIntArrayRegion(je, numnz, 0, 1, &nz);
  int *s = px_geti(je, sub, nz);
  double *v = px_getd(je, val, nz), *x = calloc(m + 1, sizeof(double));
  int bad = px_slice(je, t, 0, nz, m, "right-hand side");
  for (int k = 0; !bad && k < nz; k++)
    if (!(bad = px_index(je, t, s[k], m, "basis position")))
      x[s[k] + 1] = v[k];
  if (!bad) {
    if (transp)
      glp_btran(t->lp, x);
    else
      glp_ftran(t->lp, x);
    nz = 0;
    for (int i = 1; i <= m; i++)
      if (x[i] != 0) {
        s[nz] = i - 1;
        v[nz++] = -x[i];
      }
    if (!px_seti(je, t, sub, nz, s) && !px_setd(je, t, val, nz, v))
      px_seti(je, t, numnz, 1, &nz);
  }
  free(s); free(v); free(x);
}

/* ---- statistics ---- */

JNIEXPORT void JNICALL Java_privelix_Task_startstat(JNIEnv *je, jobject self)
{
  PxTask *t = px_task(je, self);
  t->statcalls = 0;
  t->statstart = glp_time();
  t->stattime = -1;
}

JNIEXPORT void JNICALL Java_privelix_Task_stopstat(JNIEnv *je, jobject self)
{
  PxTask *t = px_task(je, self);
  t->stattime = glp_difftime(glp_time(), t->statstart);
}

JNIEXPORT void JNICALL Java_privelix_Task_appendstat(JNIEnv *je, jobject self)
{
  PxTask *t = px_task(je, self);
  FILE *f = fopen(t->spar[SPAR_STAT_FILE_NAME], "a");
  if (f == NULL) {
    px_throw(je, t, ERR_FILE_OPEN, "cannot open \"%s\"", t->spar[SPAR_STAT_FILE_NAME]);
    return;
  }
  double secs = t->stattime >= 0 ? t->stattime : glp_difftime(glp_time(), t->statstart);
  fprintf(f, "%s %s %d %.3f\n", t->spar[SPAR_STAT_KEY], t->spar[SPAR_STAT_NAME], t->statcalls, secs);
  fclose(f);
}

JNIEXPORT void JNICALL Java_privelix_Task_checkmemtask(JNIEnv *je, jobject self)
{
  PxTask *t = px_task(je, self);
  int count;
  size_t total;
  glp_mem_usage(&count, NULL, &total, NULL);
  px_print(t, NULL, STREAM_LOG, "GLPK memory in use: %zu bytes in %d blocks\n", total, count);
}
