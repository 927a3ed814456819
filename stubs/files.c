/*
 * files.c: part of the stand-in for the optimizer's native library (see privelix.h), handing the
 * work to GLPK and Ipopt. Here: parameters by name, parameter files, problem files through
 * GLPK's MPS and LP readers and writers, and solution files.
 */
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "privelix.h"
#include "privelix_Task.h"

static const char *parclass[] = { NULL, "dparkeye", "iparkeye", "sparkeye" };

/* The type of the parameter with that name, its index into *index; PAR_INVALID if none. */
static int partype(JNIEnv *je, const char *name, int *index)
{
  for (int type = PAR_DOU; type <= PAR_STR; type++)
    if (px_value(je, parclass[type], name, index))
      return type;
  return PAR_INVALID;
}

/* The index of a parameter of type want, or -1 after throwing. */
static int parindex(JNIEnv *je, PxTask *t, const char *name, int want)
{
  static const int code[] = { ERR_PARAM_NAME, ERR_PARAM_NAME_DOU, ERR_PARAM_NAME_INT, ERR_PARAM_NAME_STR };
  int i, type = partype(je, name, &i);
  if (type == want)
    return i;
  px_throw(je, t, type == PAR_INVALID ? ERR_PARAM_NAME : code[want], "parameter name \"%s\"", name);
  return -1;
}

/* Sets a parameter of any type from its text, as putparam does. */
static void setparam(JNIEnv *je, PxTask *t, const char *name, const char *text)
{
  int i, type = partype(je, name, &i);
  char *end;
  if (type == PAR_INVALID) {
    px_throw(je, t, ERR_PARAM_NAME, "parameter name \"%s\"", name);
    return;
  }
  if (type == PAR_STR) {
    free(t->spar[i]);
    t->spar[i] = strdup(text);
    return;
  }
  double v = type == PAR_INT ? strtol(text, &end, 10) : strtod(text, &end);
  if (end == text || *end != '\0')
    px_throw(je, t, ERR_PARAM_VALUE_STR, "\"%s\" for %s", text, name);
  else if (type == PAR_INT)
    t->ipar[i] = v;
  else
    t->dpar[i] = v;
}

JNIEXPORT void JNICALL Java_privelix_Task_putparam(JNIEnv *je, jobject self, jstring parname, jstring parvalue)
{
  PxTask *t = px_task(je, self);
  const char *name = (*je)->GetStringUTFChars(je, parname, NULL), *text = (*je)->GetStringUTFChars(je, parvalue, NULL);
  setparam(je, t, name, text);
  (*je)->ReleaseStringUTFChars(je, parname, name);
  (*je)->ReleaseStringUTFChars(je, parvalue, text);
}

/* The index of the named parameter of type want, or -1 after throwing. */
static int named(JNIEnv *je, PxTask *t, jstring parname, int want)
{
  const char *name = (*je)->GetStringUTFChars(je, parname, NULL);
  int i = parindex(je, t, name, want);
  (*je)->ReleaseStringUTFChars(je, parname, name);
  return i;
}

JNIEXPORT void JNICALL Java_privelix_Task_putnaintparam(JNIEnv *je, jobject self, jstring parname, jint value)
{
  PxTask *t = px_task(je, self);
  int i = named(je, t, parname, PAR_INT);
  if (i >= 0)
    t->ipar[i] = value;
}

JNIEXPORT void JNICALL Java_privelix_Task_putnadouparam(JNIEnv *je, jobject self, jstring parname, jdouble value)
{
  PxTask *t = px_task(je, self);
  int i = named(je, t, parname, PAR_DOU);
  if (i >= 0)
    t->dpar[i] = value;
}

JNIEXPORT void JNICALL Java_privelix_Task_putnastrparam(JNIEnv *je, jobject self, jstring parname, jstring value)
{
  PxTask *t = px_task(je, self);
  int i = named(je, t, parname, PAR_STR);
  if (i >= 0)
    Java_privelix_Task_putstrparam(je, self, i, value);
}

JNIEXPORT void JNICALL Java_privelix_Task_getnaintparam(JNIEnv *je, jobject self, jstring parname, jintArray value)
{
  PxTask *t = px_task(je, self);
  int i = named(je, t, parname, PAR_INT);
  if (i >= 0)
    px_seti(je, t, value, 1, &t->ipar[i]);
}

JNIEXPORT void JNICALL Java_privelix_Task_getnadouparam(JNIEnv *je, jobject self, jstring parname, jdoubleArray value)
{
  PxTask *t = px_task(je, self);
  int i = named(je, t, parname, PAR_DOU);
  if (i >= 0)
    px_setd(je, t, value, 1, &t->dpar[i]);
}

JNIEXPORT void JNICALL Java_privelix_Task_getnastrparam(JNIEnv *je, jobject self, jstring parname, jintArray len, jobject value)
{
  PxTask *t = px_task(je, self);
  int i = named(je, t, parname, PAR_STR);
  if (i >= 0)
    Java_privelix_Task_getstrparam(je, self, i, len, value);
}

static void isparname(JNIEnv *je, jobject self, jstring parname, int want, jintArray out)
{
  PxTask *t = px_task(je, self);
  const char *name = (*je)->GetStringUTFChars(je, parname, NULL);
  int i, type = partype(je, name, &i) == want ? want : PAR_INVALID;
  (*je)->ReleaseStringUTFChars(je, parname, name);
  px_seti(je, t, out, 1, &type);
}

JNIEXPORT void JNICALL Java_privelix_Task_isintparname(JNIEnv *je, jobject self, jstring parname, jintArray partype)
{
  isparname(je, self, parname, PAR_INT, partype);
}

JNIEXPORT void JNICALL Java_privelix_Task_isdouparname(JNIEnv *je, jobject self, jstring parname, jintArray partype)
{
  isparname(je, self, parname, PAR_DOU, partype);
}

JNIEXPORT void JNICALL Java_privelix_Task_isstrparname(JNIEnv *je, jobject self, jstring parname, jintArray partype)
{
  isparname(je, self, parname, PAR_STR, partype);
}

static int numparam(int type)
{
  return type == PAR_INT ? NUM_IPAR : type == PAR_DOU ? NUM_DPAR : type == PAR_STR ? NUM_SPAR : 0;
}

JNIEXPORT void JNICALL Java_privelix_Task_getparammax(JNIEnv *je, jobject self, jint type, jintArray parmax)
{
  PxTask *t = px_task(je, self);
  int n = numparam(type);
  px_seti(je, t, parmax, 1, &n);
}

JNIEXPORT void JNICALL Java_privelix_Task_getnumparam(JNIEnv *je, jobject self, jint type, jintArray num)
{
  Java_privelix_Task_getparammax(je, self, type, num);
}

JNIEXPORT void JNICALL Java_privelix_Task_getparamname(JNIEnv *je, jobject self, jint type, jint param, jobject parname)
{
  PxTask *t = px_task(je, self);
  if (param < 0 || param >= numparam(type))
    px_throw(je, t, ERR_PARAM_INDEX, "parameter %d of type %d", param, type);
  else
    px_setstr(je, parname, px_name(je, parclass[type], param));
}

/* ---- parameter files ---- */

static FILE *openfile(JNIEnv *je, PxTask *t, const char *name, const char *mode)
{
  FILE *f = fopen(name, mode);
  if (f == NULL)
    px_throw(je, t, ERR_FILE_OPEN, "cannot open \"%s\"", name);
  return f;
}

JNIEXPORT void JNICALL Java_privelix_Task_readparamfile(JNIEnv *je, jobject self)
{
  PxTask *t = px_task(je, self);
  FILE *f = openfile(je, t, t->spar[SPAR_PARAM_READ_FILE_NAME], "r");
  char line[2048], *sign = t->spar[SPAR_PARAM_COMMENT_SIGN];
  while (f != NULL && !(*je)->ExceptionCheck(je) && fgets(line, sizeof line, f) != NULL) {
    char *name = line + strspn(line, " \t"), *end = name + strlen(name);
    while (end > name && isspace((unsigned char)end[-1]))
      *--end = '\0';
    if (*name == '\0' || (*sign != '\0' && strncmp(name, sign, strlen(sign)) == 0))
      continue;
    char *value = name + strcspn(name, " \t");
    if (*value != '\0')
      *value++ = '\0';
    setparam(je, t, name, value + strspn(value, " \t"));
  }
  if (f != NULL)
    fclose(f);
}

JNIEXPORT void JNICALL Java_privelix_Task_writeparamfile(JNIEnv *je, jobject self, jstring filename)
{
  PxTask *t = px_task(je, self);
  const char *file = (*je)->GetStringUTFChars(je, filename, NULL);
  FILE *f = openfile(je, t, file, "w");
  (*je)->ReleaseStringUTFChars(je, filename, file);
  if (f == NULL)
    return;
  for (int i = 0; i < NUM_IPAR; i++)
    fprintf(f, "%s %d\n", px_name(je, "iparkeye", i), t->ipar[i]);
  for (int i = 0; i < NUM_DPAR; i++)
    fprintf(f, "%s %.17g\n", px_name(je, "dparkeye", i), t->dpar[i]);
  for (int i = 0; i < NUM_SPAR; i++)
    fprintf(f, "%s %s\n", px_name(je, "sparkeye", i), t->spar[i]);
  fclose(f);
}

/* ---- problem files ---- */

/* VAL_FORMAT_MPS or VAL_FORMAT_LP for the file, or 0 after throwing. */
static int format(JNIEnv *je, PxTask *t, int param, const char *file)
{
  const char *dot = strrchr(file, '.');
  int fmt = t->ipar[param];
  if (fmt == 0 && dot != NULL)
    fmt = strcmp(dot, ".mps") == 0 ? VAL_FORMAT_MPS : strcmp(dot, ".lp") == 0 ? VAL_FORMAT_LP : 0;
  if (fmt != VAL_FORMAT_MPS && fmt != VAL_FORMAT_LP)
    px_throw(je, t, ERR_DATA_FILE_EXT, "no MPS or LP format for \"%s\"", file);
  return fmt == VAL_FORMAT_MPS || fmt == VAL_FORMAT_LP ? fmt : 0;
}

JNIEXPORT void JNICALL Java_privelix_Task_readdata(JNIEnv *je, jobject self, jstring filename)
{
  PxTask *t = px_task(je, self);
  clock_t cpu = clock();
  const char *file = (*je)->GetStringUTFChars(je, filename, NULL);
  int fmt = format(je, t, IPAR_READ_DATA_FORMAT, file);
  FILE *f = fmt ? openfile(je, t, file, "r") : NULL;
  if (f != NULL) {
    fclose(f);
    glp_prob *lp = glp_create_prob();
    if ((fmt == VAL_FORMAT_MPS ? glp_read_mps(lp, GLP_MPS_FILE, NULL, file) : glp_read_lp(lp, NULL, file)) != 0)
      px_throw(je, t, fmt == VAL_FORMAT_MPS ? ERR_MPS_FILE : ERR_LP_FORMAT, "cannot read \"%s\"", file);
    else {
      px_clear(t);
      glp_copy_prob(t->lp, lp, GLP_ON);
      t->ipar[IPAR_OBJECTIVE_SENSE] = glp_get_obj_dir(lp) == GLP_MAX;
      free(t->rdfile);
      t->rdfile = strdup(file);
      t->iinf[IINF_RD_PROTYPE] = px_probtype(t);
      t->iinf[IINF_RD_NUMCON] = glp_get_num_rows(lp);
      t->iinf[IINF_RD_NUMVAR] = glp_get_num_cols(lp);
      t->iinf[IINF_RD_NUMINTVAR] = glp_get_num_int(lp);
      t->iinf[IINF_RD_NUMANZ] = glp_get_num_nz(lp);
      t->iinf[IINF_RD_NUMQ] = t->iinf[IINF_RD_NUMQNZ] = 0;
      t->dinf[DINF_RD_CPUTIME] = (double)(clock() - cpu) / CLOCKS_PER_SEC;
    }
    glp_delete_prob(lp);
  }
  (*je)->ReleaseStringUTFChars(je, filename, file);
}

JNIEXPORT void JNICALL Java_privelix_Task_writedata(JNIEnv *je, jobject self, jstring filename)
{
  PxTask *t = px_task(je, self);
  const char *file = (*je)->GetStringUTFChars(je, filename, NULL);
  int fmt;
  if (px_probtype(t) != PT_LO)
    px_throw(je, t, ERR_LP_INCOMPATIBLE, "MPS and LP files hold only the linear and integer part");
  else if ((fmt = format(je, t, IPAR_WRITE_DATA_FORMAT, file)) != 0) {
    glp_set_obj_dir(t->lp, t->ipar[IPAR_OBJECTIVE_SENSE] == VAL_OBJECTIVE_SENSE_MAX ? GLP_MAX : GLP_MIN);
    if ((fmt == VAL_FORMAT_MPS ? glp_write_mps(t->lp, GLP_MPS_FILE, NULL, file) : glp_write_lp(t->lp, NULL, file)) != 0)
      px_throw(je, t, ERR_FILE_OPEN, "cannot write \"%s\"", file);
  }
  (*je)->ReleaseStringUTFChars(je, filename, file);
}

JNIEXPORT void JNICALL Java_privelix_Task_readsummary(JNIEnv *je, jobject self, jint whichstream)
{
  PxTask *t = px_task(je, self);
  if (!px_badstream(je, t, whichstream))
    px_print(t, NULL, whichstream, "Read summary of \"%s\": problem type %s, %d constraints, %d variables, "
             "%d integer variables, %d non-zeros, %d quadratic terms, %.3f seconds\n",
             t->rdfile != NULL ? t->rdfile : "", px_name(je, "protpekeye", t->iinf[IINF_RD_PROTYPE]),
             t->iinf[IINF_RD_NUMCON], t->iinf[IINF_RD_NUMVAR], t->iinf[IINF_RD_NUMINTVAR],
             t->iinf[IINF_RD_NUMANZ], t->iinf[IINF_RD_NUMQNZ], t->dinf[DINF_RD_CPUTIME]);
}

/* ---- solution files ---- */

JNIEXPORT void JNICALL Java_privelix_Task_writesolution(JNIEnv *je, jobject self, jint whichsol, jstring filename)
{
  PxTask *t = px_task(je, self);
  PxSol *s = px_getsol(je, t, whichsol);
  if (s == NULL)
    return;
  const char *file = (*je)->GetStringUTFChars(je, filename, NULL);
  FILE *f = openfile(je, t, file, "w");
  (*je)->ReleaseStringUTFChars(je, filename, file);
  if (f == NULL)
    return;
  fprintf(f, "%s %s\n", px_name(je, "prostakeye", s->prosta), px_name(je, "solstakeye", s->solsta));
  for (int i = 0; i < s->m; i++)
    fprintf(f, "con %d %s %.17g %.17g %.17g %.17g\n", i, px_name(je, "stakeye", s->skc[i]),
            s->xc[i], s->slc[i], s->suc[i], s->y[i]);
  for (int j = 0; j < s->n; j++)
    fprintf(f, "var %d %s %.17g %.17g %.17g %.17g\n", j, px_name(je, "stakeye", s->skx[j]),
            s->xx[j], s->slx[j], s->sux[j], s->snx[j]);
  fclose(f);
}

JNIEXPORT void JNICALL Java_privelix_Task_readsolution(JNIEnv *je, jobject self, jint whichsol, jstring filename)
{
  PxTask *t = px_task(je, self);
  if (px_badsol(je, t, whichsol))
    return;
  const char *file = (*je)->GetStringUTFChars(je, filename, NULL);
  FILE *f = openfile(je, t, file, "r");
  (*je)->ReleaseStringUTFChars(je, filename, file);
  if (f == NULL)
    return;
  PxSol *s = px_newsol(t, whichsol);
  char line[1024], a[64], b[64];
  int i, sk;
  double v[4];
  if (fgets(line, sizeof line, f) != NULL && sscanf(line, "%63s %63s", a, b) == 2) {
    px_value(je, "prostakeye", a, &s->prosta);
    px_value(je, "solstakeye", b, &s->solsta);
  }
  while (fgets(line, sizeof line, f) != NULL)
    if (sscanf(line, "%63s %d %63s %lf %lf %lf %lf", a, &i, b, &v[0], &v[1], &v[2], &v[3]) == 7
        && px_value(je, "stakeye", b, &sk)) {
      int con = strcmp(a, "con") == 0;
      if (px_index(je, t, i, con ? s->m : s->n, con ? "constraint" : "variable"))
        break;
      *(con ? &s->skc[i] : &s->skx[i]) = sk;
      *(con ? &s->xc[i] : &s->xx[i]) = v[0];
      *(con ? &s->slc[i] : &s->slx[i]) = v[1];
      *(con ? &s->suc[i] : &s->sux[i]) = v[2];
      *(con ? &s->y[i] : &s->snx[i]) = v[3];
    }
  s->def = !(*je)->ExceptionCheck(je);
  fclose(f);
}
