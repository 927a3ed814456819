/*
 * data.c: part of the stand-in for the optimizer's native library (see privelix.h), handing the
 * work to GLPK and Ipopt. Here: the problem data, kept in GLPK's problem object, and the
 * quadratic terms and cones that the stub keeps beside it.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "privelix.h"
#include "privelix_Task.h"

/* Frees what the stub keeps beside GLPK's problem, and the solutions. */
void px_clear(PxTask *t)
{
  for (int s = 0; s < SOL_MAX; s++)
    px_freesol(&t->sol[s]);
  for (int k = 0; k < t->ncone; k++) {
    free(t->cone[k].sub);
    free(t->cone[k].name);
  }
  free(t->cone);
  free(t->q);
  t->cone = NULL;
  t->q = NULL;
  t->ncone = t->nq = 0;
}

int px_num(PxTask *t, int accmode)
{
  return accmode == ACC_CON ? glp_get_num_rows(t->lp) : glp_get_num_cols(t->lp);
}

static const char *what(int accmode)
{
  return accmode == ACC_CON ? "constraint" : accmode == ACC_VAR ? "variable" : "cone";
}

/* Row (con) or column i, 0-based, into ind and val, which hold the other dimension plus one;
   returns the count. */
int px_vec(glp_prob *lp, int con, int i, int *ind, double *val)
{
  int n = con ? glp_get_mat_row(lp, i + 1, ind, val) : glp_get_mat_col(lp, i + 1, ind, val);
  for (int k = 0; k < n; k++) {   /* in index order, by insertion */
    int p = k, at = ind[k + 1] - 1;
    double v = val[k + 1];
    for (; p > 0 && ind[p - 1] > at; p--) {
      ind[p] = ind[p - 1];
      val[p] = val[p - 1];
    }
    ind[p] = at;
    val[p] = v;
  }
  return n;
}

static void setvec(glp_prob *lp, int con, int i, int n, const int *sub, const double *v)
{
  int *ind = malloc((n + 1) * sizeof(int));
  double *val = malloc((n + 1) * sizeof(double));
  for (int k = 0; k < n; k++) {
    ind[k + 1] = sub[k] + 1;
    val[k + 1] = v[k];
  }
  if (con)
    glp_set_mat_row(lp, i + 1, n, ind, val);
  else
    glp_set_mat_col(lp, i + 1, n, ind, val);
  free(ind);
  free(val);
}

/* A vector of the other dimension, plus one, for px_vec. */
static int *indbuf(PxTask *t, int accmode)
{
  return malloc((px_num(t, !accmode) + 1) * sizeof(int));
}

static double *valbuf(PxTask *t, int accmode)
{
  return malloc((px_num(t, !accmode) + 1) * sizeof(double));
}

static const int glptype[] = { GLP_LO, GLP_UP, GLP_FX, GLP_FR, GLP_DB };

void px_getbound(PxTask *t, int con, int i, int *bk, double *lo, double *up)
{
  int type = con ? glp_get_row_type(t->lp, i + 1) : glp_get_col_type(t->lp, i + 1);
  for (*bk = 0; glptype[*bk] != type; ++*bk)
    ;
  *lo = type == GLP_LO || type == GLP_FX || type == GLP_DB
    ? (con ? glp_get_row_lb(t->lp, i + 1) : glp_get_col_lb(t->lp, i + 1)) : -INF;
  *up = type == GLP_UP || type == GLP_FX || type == GLP_DB
    ? (con ? glp_get_row_ub(t->lp, i + 1) : glp_get_col_ub(t->lp, i + 1)) : INF;
}

static void setbound(PxTask *t, int con, int i, int bk, double lo, double up)
{
  if (con)
    glp_set_row_bnds(t->lp, i + 1, glptype[bk], lo, up);
  else
    glp_set_col_bnds(t->lp, i + 1, glptype[bk], lo, up);
}

static int badbk(JNIEnv *je, PxTask *t, int num, const int *bk)
{
  for (int k = 0; k < num; k++)
    if (bk[k] < 0 || bk[k] > BK_RA)
      return px_throw(je, t, ERR_INV_BK, "bound key %d", bk[k]);
  return 0;
}

static int badsub(JNIEnv *je, PxTask *t, int num, const int *sub, int accmode)
{
  int n = accmode == ITEM_CONE ? t->ncone : px_num(t, accmode);
  for (int k = 0; k < num; k++)
    if (px_index(je, t, sub[k], n, what(accmode)))
      return 1;
  return 0;
}

/* Appends num rows (con) or columns with bound keys and bounds, objective coefficients c
   (columns only) and the entries ptrb[k] .. ptre[k]-1 of sub and val (none without ptrb). */
static int addvecs(JNIEnv *je, PxTask *t, int con, int num, const int *ptrb, const int *ptre,
                   const int *sub, const double *val, const int *bk, const double *lo,
                   const double *up, const double *c)
{
  if (badbk(je, t, num, bk))
    return 1;
  for (int k = 0; ptrb != NULL && k < num; k++)
    if (badsub(je, t, ptre[k] - ptrb[k], sub + ptrb[k], !con))
      return 1;
  if (num <= 0)
    return 0;
  int first = (con ? glp_add_rows(t->lp, num) : glp_add_cols(t->lp, num)) - 1;
  for (int k = 0; k < num; k++) {
    setbound(t, con, first + k, bk[k], lo[k], up[k]);
    if (c != NULL)
      glp_set_obj_coef(t->lp, first + k + 1, c[k]);
    if (ptrb != NULL)
      setvec(t->lp, con, first + k, ptre[k] - ptrb[k], sub + ptrb[k], val + ptrb[k]);
  }
  return 0;
}

static int maxof(const int *v, int n)
{
  int m = 0;
  for (int k = 0; k < n; k++)
    if (v[k] > m)
      m = v[k];
  return m;
}

/* Empties the task: GLPK's rows and columns, the quadratic terms and the cones. */
static void reset(PxTask *t)
{
  int m = glp_get_num_rows(t->lp), n = glp_get_num_cols(t->lp);
  int *num = malloc((m > n ? m : n) * sizeof(int) + sizeof(int));
  for (int k = 1; k <= (m > n ? m : n); k++)
    num[k] = k;
  if (m > 0)
    glp_del_rows(t->lp, m, num);
  if (n > 0)
    glp_del_cols(t->lp, n, num);
  free(num);
  glp_set_obj_coef(t->lp, 0, 0);
  px_clear(t);
}

JNIEXPORT void JNICALL Java_privelix_Task_inputdata(JNIEnv *je, jobject self, jint maxnumcon,
    jint maxnumvar, jint numcon, jint numvar, jdoubleArray c, jdouble cfix, jintArray aptrb,
    jintArray aptre, jintArray asub, jdoubleArray aval, jintArray bkc, jdoubleArray blc,
    jdoubleArray buc, jintArray bkx, jdoubleArray blx, jdoubleArray bux)
{
  PxTask *t = px_task(je, self);
  int *pb = px_geti(je, aptrb, numvar), *pe = px_geti(je, aptre, numvar);
  int nz = maxof(pe, numvar);
  int *sub = px_geti(je, asub, nz), *kc = px_geti(je, bkc, numcon), *kx = px_geti(je, bkx, numvar);
  double *val = px_getd(je, aval, nz), *cv = px_getd(je, c, numvar);
  double *lc = px_getd(je, blc, numcon), *uc = px_getd(je, buc, numcon);
  double *lx = px_getd(je, blx, numvar), *ux = px_getd(je, bux, numvar);
  int nc = 0;
  for (int k = 0; k < numvar; k++)
    for (int p = pb[k]; p < pe[k]; p++)
      if (sub[p] >= nc)
        nc = sub[p] + 1;
  if (!badbk(je, t, numcon, kc) && !(nc > numcon && px_index(je, t, nc - 1, numcon, "constraint"))
      && !badbk(je, t, numvar, kx)) {
    reset(t);
    addvecs(je, t, 1, numcon, NULL, NULL, NULL, NULL, kc, lc, uc, NULL);
    addvecs(je, t, 0, numvar, pb, pe, sub, val, kx, lx, ux, cv);
    glp_set_obj_coef(t->lp, 0, cfix);
    t->maxnumcon = maxnumcon;
    t->maxnumvar = maxnumvar;
  }
  free(pb); free(pe); free(sub); free(kc); free(kx);
  free(val); free(cv); free(lc); free(uc); free(lx); free(ux);
}

JNIEXPORT void JNICALL Java_privelix_Task_append(JNIEnv *je, jobject self, jint accmode, jint num)
{
  PxTask *t = px_task(je, self);
  if (num <= 0)
    return;
  int *bk = malloc(num * sizeof(int));
  double *inf = malloc(num * sizeof(double));
  for (int k = 0; k < num; k++) {
    bk[k] = BK_FR;
    inf[k] = INF;
  }
  addvecs(je, t, accmode == ACC_CON, num, NULL, NULL, NULL, NULL, bk, inf, inf, NULL);
  free(bk);
  free(inf);
}

JNIEXPORT void JNICALL Java_privelix_Task_appendvars(JNIEnv *je, jobject self, jint num,
    jdoubleArray c, jintArray bkx, jintArray aptre, jintArray asub, jdoubleArray blx,
    jintArray aptrb, jdoubleArray bux, jdoubleArray aval)
{
  PxTask *t = px_task(je, self);
  int *pb = px_geti(je, aptrb, num), *pe = px_geti(je, aptre, num), *bk = px_geti(je, bkx, num);
  int nz = maxof(pe, num);
  int *sub = px_geti(je, asub, nz);
  double *val = px_getd(je, aval, nz), *cj = px_getd(je, c, num);
  double *lo = px_getd(je, blx, num), *up = px_getd(je, bux, num);
  addvecs(je, t, 0, num, pb, pe, sub, val, bk, lo, up, cj);
  free(pb); free(pe); free(bk); free(sub); free(val); free(cj); free(lo); free(up);
}

JNIEXPORT void JNICALL Java_privelix_Task_appendcons(JNIEnv *je, jobject self, jint num,
    jintArray aptrb, jintArray asub, jintArray aptre, jdoubleArray aval, jintArray bkc,
    jdoubleArray blc, jdoubleArray buc)
{
  PxTask *t = px_task(je, self);
  int *pb = px_geti(je, aptrb, num), *pe = px_geti(je, aptre, num), *bk = px_geti(je, bkc, num);
  int nz = maxof(pe, num);
  int *sub = px_geti(je, asub, nz);
  double *val = px_getd(je, aval, nz), *lo = px_getd(je, blc, num), *up = px_getd(je, buc, num);
  addvecs(je, t, 1, num, pb, pe, sub, val, bk, lo, up, NULL);
  free(pb); free(pe); free(bk); free(sub); free(val); free(lo); free(up);
}

JNIEXPORT void JNICALL Java_privelix_Task_remove(JNIEnv *je, jobject self, jint accmode, jint num, jintArray sub)
{
  PxTask *t = px_task(je, self);
  int *s = px_geti(je, sub, num), n = px_num(t, accmode);
  if (badsub(je, t, num, s, accmode) || num <= 0) {
    free(s);
    return;
  }
  int *map = calloc(n, sizeof(int)), *del = malloc((num + 1) * sizeof(int));
  for (int k = 0; k < num; k++) {
    map[s[k]] = -1;
    del[k + 1] = s[k] + 1;
  }
  for (int i = 0, next = 0; i < n; i++)
    map[i] = map[i] < 0 ? -1 : next++;
  if (accmode == ACC_CON)
    glp_del_rows(t->lp, num, del);
  else
    glp_del_cols(t->lp, num, del);
  /* shift the quadratic terms and cone members, dropping those of removed items */
  int nq = 0;
  for (int p = 0; p < t->nq; p++) {
    PxQnz q = t->q[p];
    if (accmode == ACC_CON && q.k >= 0 && (q.k = map[q.k]) < 0)
      continue;
    if (accmode == ACC_VAR && ((q.i = map[q.i]) < 0 || (q.j = map[q.j]) < 0))
      continue;
    t->q[nq++] = q;
  }
  t->nq = nq;
  for (int c = 0; accmode == ACC_VAR && c < t->ncone; c++) {
    PxCone *k = &t->cone[c];
    int m = 0;
    for (int p = 0; p < k->nummem; p++)
      if (map[k->sub[p]] >= 0)
        k->sub[m++] = map[k->sub[p]];
    k->nummem = m;
  }
  free(map);
  free(del);
  free(s);
}

/* Sets a(i, j), keeping the rest of row i. */
static void setaij(PxTask *t, int i, int j, double aij)
{
  int *ind = indbuf(t, ACC_CON);
  double *val = valbuf(t, ACC_CON);
  int n = px_vec(t->lp, 1, i, ind, val), p = 0;
  while (p < n && ind[p] != j)
    p++;
  ind[p] = j;
  val[p] = aij;
  setvec(t->lp, 1, i, p == n ? n + 1 : n, ind, val);
  free(ind);
  free(val);
}

JNIEXPORT void JNICALL Java_privelix_Task_putaij(JNIEnv *je, jobject self, jint i, jint j, jdouble aij)
{
  PxTask *t = px_task(je, self);
  if (!px_index(je, t, i, px_num(t, ACC_CON), "constraint") && !px_index(je, t, j, px_num(t, ACC_VAR), "variable"))
    setaij(t, i, j, aij);
}

JNIEXPORT void JNICALL Java_privelix_Task_putaijlist(JNIEnv *je, jobject self, jint num, jintArray subi, jintArray subj, jdoubleArray valij)
{
  PxTask *t = px_task(je, self);
  int *si = px_geti(je, subi, num), *sj = px_geti(je, subj, num);
  double *v = px_getd(je, valij, num);
  if (!badsub(je, t, num, si, ACC_CON) && !badsub(je, t, num, sj, ACC_VAR))
    for (int k = 0; k < num; k++)
      setaij(t, si[k], sj[k], v[k]);
  free(si); free(sj); free(v);
}

JNIEXPORT void JNICALL Java_privelix_Task_putavec(JNIEnv *je, jobject self, jint accmode, jint i, jint nzi, jintArray asub, jdoubleArray aval)
{
  PxTask *t = px_task(je, self);
  int *sub = px_geti(je, asub, nzi);
  double *val = px_getd(je, aval, nzi);
  if (!px_index(je, t, i, px_num(t, accmode), what(accmode)) && !badsub(je, t, nzi, sub, !accmode))
    setvec(t->lp, accmode == ACC_CON, i, nzi, sub, val);
  free(sub);
  free(val);
}

JNIEXPORT void JNICALL Java_privelix_Task_putaveclist(JNIEnv *je, jobject self, jint accmode,
    jint num, jintArray sub, jintArray subptr, jintArray nz, jintArray subj, jdoubleArray val)
{
  PxTask *t = px_task(je, self);
  int *s = px_geti(je, sub, num), *ptr = px_geti(je, subptr, num), *cnt = px_geti(je, nz, num);
  int total = 0;
  for (int k = 0; k < num; k++)
    if (ptr[k] + cnt[k] > total)
      total = ptr[k] + cnt[k];
  int *sj = px_geti(je, subj, total);
  double *v = px_getd(je, val, total);
  int bad = badsub(je, t, num, s, accmode);
  for (int k = 0; !bad && k < num; k++)
    bad = badsub(je, t, cnt[k], sj + ptr[k], !accmode);
  for (int k = 0; !bad && k < num; k++)
    setvec(t->lp, accmode == ACC_CON, s[k], cnt[k], sj + ptr[k], v + ptr[k]);
  free(s); free(ptr); free(cnt); free(sj); free(v);
}

JNIEXPORT void JNICALL Java_privelix_Task_getaij(JNIEnv *je, jobject self, jint i, jint j, jdoubleArray aij)
{
  PxTask *t = px_task(je, self);
  if (px_index(je, t, i, px_num(t, ACC_CON), "constraint") || px_index(je, t, j, px_num(t, ACC_VAR), "variable"))
    return;
  int *ind = indbuf(t, ACC_CON);
  double *val = valbuf(t, ACC_CON), a = 0;
  int n = px_vec(t->lp, 1, i, ind, val);
  for (int p = 0; p < n; p++)
    if (ind[p] == j)
      a = val[p];
  px_setd(je, t, aij, 1, &a);
  free(ind);
  free(val);
}

/* Reads items first .. last-1 of a slice: the entries of each go to sub and val from ptrb[k]
   to ptre[k]-1, those of the other dimension outside lo .. hi-1 left out. Any array may be
   NULL; returns the total. */
static int slice(PxTask *t, int accmode, int first, int last, int lo, int hi, int *ptrb,
                 int *ptre, int *subi, int *subj, double *v)
{
  int *ind = indbuf(t, accmode), total = 0;
  double *val = valbuf(t, accmode);
  for (int i = first; i < last; i++) {
    int n = px_vec(t->lp, accmode == ACC_CON, i, ind, val);
    if (ptrb != NULL)
      ptrb[i - first] = total;
    for (int p = 0; p < n; p++) {
      if (ind[p] < lo || ind[p] >= hi)
        continue;
      if (subi != NULL)
        subi[total] = accmode == ACC_CON ? i : ind[p];
      if (subj != NULL)
        subj[total] = accmode == ACC_CON ? ind[p] : i;
      if (v != NULL)
        v[total] = val[p];
      total++;
    }
    if (ptre != NULL)
      ptre[i - first] = total;
  }
  free(ind);
  free(val);
  return total;
}

static int badslice(JNIEnv *je, PxTask *t, int accmode, int first, int last)
{
  return px_slice(je, t, first, last, px_num(t, accmode), what(accmode));
}

JNIEXPORT void JNICALL Java_privelix_Task_getavec(JNIEnv *je, jobject self, jint accmode, jint i, jintArray nzi, jintArray asubi, jdoubleArray avali)
{
  PxTask *t = px_task(je, self);
  if (px_index(je, t, i, px_num(t, accmode), what(accmode)))
    return;
  int n = px_num(t, !accmode);
  int *sub = malloc((n + 1) * sizeof(int));
  double *val = malloc((n + 1) * sizeof(double));
  int nz = slice(t, accmode, i, i + 1, 0, n, NULL, NULL, accmode == ACC_CON ? NULL : sub, accmode == ACC_CON ? sub : NULL, val);
  if (!px_seti(je, t, nzi, 1, &nz) && !px_seti(je, t, asubi, nz, sub))
    px_setd(je, t, avali, nz, val);
  free(sub);
  free(val);
}

JNIEXPORT void JNICALL Java_privelix_Task_getavecnumnz(JNIEnv *je, jobject self, jint mode, jint j, jintArray nzj)
{
  PxTask *t = px_task(je, self);
  if (px_index(je, t, j, px_num(t, mode), what(mode)))
    return;
  int nz = slice(t, mode, j, j + 1, 0, px_num(t, !mode), NULL, NULL, NULL, NULL, NULL);
  px_seti(je, t, nzj, 1, &nz);
}

JNIEXPORT void JNICALL Java_privelix_Task_getaslicenumnz(JNIEnv *je, jobject self, jint accmode, jint first, jint last, jintArray numnz)
{
  PxTask *t = px_task(je, self);
  if (badslice(je, t, accmode, first, last))
    return;
  int nz = slice(t, accmode, first, last, 0, px_num(t, !accmode), NULL, NULL, NULL, NULL, NULL);
  px_seti(je, t, numnz, 1, &nz);
}

JNIEXPORT void JNICALL Java_privelix_Task_getaslice(JNIEnv *je, jobject self, jint accmode,
    jint first, jint last, jintArray ptrb, jintArray ptre, jintArray asub, jintArray nz, jdoubleArray aval)
{
  PxTask *t = px_task(je, self);
  if (badslice(je, t, accmode, first, last))
    return;
  int n = px_num(t, !accmode);
  int total = slice(t, accmode, first, last, 0, n, NULL, NULL, NULL, NULL, NULL);
  int *pb = malloc((last - first + 1) * sizeof(int)), *pe = malloc((last - first + 1) * sizeof(int));
  int *sub = malloc((total + 1) * sizeof(int));
  double *val = malloc((total + 1) * sizeof(double));
  slice(t, accmode, first, last, 0, n, pb, pe, accmode == ACC_CON ? NULL : sub, accmode == ACC_CON ? sub : NULL, val);
  if (!px_seti(je, t, ptrb, last - first, pb) && !px_seti(je, t, ptre, last - first, pe)
      && !px_seti(je, t, asub, total, sub) && !px_seti(je, t, nz, 1, &total))
    px_setd(je, t, aval, total, val);
  free(pb); free(pe); free(sub); free(val);
}

JNIEXPORT void JNICALL Java_privelix_Task_getaslicetrip(JNIEnv *je, jobject self, jint accmode,
    jint first, jint last, jintArray subi, jintArray subj, jintArray nz, jdoubleArray val)
{
  PxTask *t = px_task(je, self);
  if (badslice(je, t, accmode, first, last))
    return;
  int n = px_num(t, !accmode);
  int total = slice(t, accmode, first, last, 0, n, NULL, NULL, NULL, NULL, NULL);
  int *si = malloc((total + 1) * sizeof(int)), *sj = malloc((total + 1) * sizeof(int));
  double *v = malloc((total + 1) * sizeof(double));
  slice(t, accmode, first, last, 0, n, NULL, NULL, si, sj, v);
  if (!px_seti(je, t, subi, total, si) && !px_seti(je, t, subj, total, sj) && !px_seti(je, t, nz, 1, &total))
    px_setd(je, t, val, total, v);
  free(si); free(sj); free(v);
}

JNIEXPORT void JNICALL Java_privelix_Task_getapiecenumnz(JNIEnv *je, jobject self, jint firsti, jint lasti, jint firstj, jint lastj, jintArray nz)
{
  PxTask *t = px_task(je, self);
  if (badslice(je, t, ACC_CON, firsti, lasti) || badslice(je, t, ACC_VAR, firstj, lastj))
    return;
  int total = slice(t, ACC_CON, firsti, lasti, firstj, lastj, NULL, NULL, NULL, NULL, NULL);
  px_seti(je, t, nz, 1, &total);
}

/* ---- bounds ---- */

JNIEXPORT void JNICALL Java_privelix_Task_putbound(JNIEnv *je, jobject self, jint accmode, jint i, jint bk, jdouble bl, jdouble bu)
{
  PxTask *t = px_task(je, self);
  if (!px_index(je, t, i, px_num(t, accmode), what(accmode)) && !badbk(je, t, 1, &bk))
    setbound(t, accmode == ACC_CON, i, bk, bl, bu);
}

JNIEXPORT void JNICALL Java_privelix_Task_putboundlist(JNIEnv *je, jobject self, jint accmode, jint num, jintArray sub, jintArray bk, jdoubleArray bl, jdoubleArray bu)
{
  PxTask *t = px_task(je, self);
  int *s = px_geti(je, sub, num), *k = px_geti(je, bk, num);
  double *lo = px_getd(je, bl, num), *up = px_getd(je, bu, num);
  if (!badsub(je, t, num, s, accmode) && !badbk(je, t, num, k))
    for (int p = 0; p < num; p++)
      setbound(t, accmode == ACC_CON, s[p], k[p], lo[p], up[p]);
  free(s); free(k); free(lo); free(up);
}

JNIEXPORT void JNICALL Java_privelix_Task_putboundslice(JNIEnv *je, jobject self, jint accmode, jint first, jint last, jintArray bk, jdoubleArray lo, jdoubleArray up)
{
  PxTask *t = px_task(je, self);
  if (badslice(je, t, accmode, first, last))
    return;
  int n = last - first, *k = px_geti(je, bk, n);
  double *l = px_getd(je, lo, n), *u = px_getd(je, up, n);
  if (!badbk(je, t, n, k))
    for (int p = 0; p < n; p++)
      setbound(t, accmode == ACC_CON, first + p, k[p], l[p], u[p]);
  free(k); free(l); free(u);
}

JNIEXPORT void JNICALL Java_privelix_Task_chgbound(JNIEnv *je, jobject self, jint accmode, jint i, jint lower, jint finite, jdouble value)
{
  PxTask *t = px_task(je, self);
  if (px_index(je, t, i, px_num(t, accmode), what(accmode)))
    return;
  int bk;
  double lo, up;
  px_getbound(t, accmode == ACC_CON, i, &bk, &lo, &up);
  if (lower)
    lo = finite ? value : -INF;
  else
    up = finite ? value : INF;
  int fl = lo > -INF, fu = up < INF;
  bk = fl && fu ? (lo == up ? BK_FX : BK_RA) : fl ? BK_LO : fu ? BK_UP : BK_FR;
  setbound(t, accmode == ACC_CON, i, bk, lo, up);
}

JNIEXPORT void JNICALL Java_privelix_Task_getbound(JNIEnv *je, jobject self, jint accmode, jint i, jintArray bk, jdoubleArray lo, jdoubleArray up)
{
  Java_privelix_Task_getboundslice(je, self, accmode, i, i + 1, bk, lo, up);
}

JNIEXPORT void JNICALL Java_privelix_Task_getboundslice(JNIEnv *je, jobject self, jint accmode, jint first, jint last, jintArray bk, jdoubleArray lo, jdoubleArray up)
{
  PxTask *t = px_task(je, self);
  if (badslice(je, t, accmode, first, last))
    return;
  int n = last - first, *k = malloc(n * sizeof(int));
  double *l = malloc(n * sizeof(double)), *u = malloc(n * sizeof(double));
  for (int p = 0; p < n; p++)
    px_getbound(t, accmode == ACC_CON, first + p, &k[p], &l[p], &u[p]);
  if (!px_seti(je, t, bk, n, k) && !px_setd(je, t, lo, n, l))
    px_setd(je, t, up, n, u);
  free(k); free(l); free(u);
}

/* ---- objective and variable types ---- */

JNIEXPORT void JNICALL Java_privelix_Task_putcj(JNIEnv *je, jobject self, jint j, jdouble cj)
{
  PxTask *t = px_task(je, self);
  if (!px_index(je, t, j, px_num(t, ACC_VAR), "variable"))
    glp_set_obj_coef(t->lp, j + 1, cj);
}

JNIEXPORT void JNICALL Java_privelix_Task_putclist(JNIEnv *je, jobject self, jint num, jintArray subj, jdoubleArray val)
{
  PxTask *t = px_task(je, self);
  int *s = px_geti(je, subj, num);
  double *v = px_getd(je, val, num);
  if (!badsub(je, t, num, s, ACC_VAR))
    for (int k = 0; k < num; k++)
      glp_set_obj_coef(t->lp, s[k] + 1, v[k]);
  free(s);
  free(v);
}

JNIEXPORT void JNICALL Java_privelix_Task_putcfix(JNIEnv *je, jobject self, jdouble cfix)
{
  glp_set_obj_coef(px_task(je, self)->lp, 0, cfix);
}

JNIEXPORT void JNICALL Java_privelix_Task_getcslice(JNIEnv *je, jobject self, jint first, jint last, jdoubleArray c)
{
  PxTask *t = px_task(je, self);
  if (badslice(je, t, ACC_VAR, first, last))
    return;
  double *v = malloc((last - first + 1) * sizeof(double));
  for (int j = first; j < last; j++)
    v[j - first] = glp_get_obj_coef(t->lp, j + 1);
  px_setd(je, t, c, last - first, v);
  free(v);
}

JNIEXPORT void JNICALL Java_privelix_Task_getc(JNIEnv *je, jobject self, jdoubleArray c)
{
  Java_privelix_Task_getcslice(je, self, 0, px_num(px_task(je, self), ACC_VAR), c);
}

JNIEXPORT void JNICALL Java_privelix_Task_getcfix(JNIEnv *je, jobject self, jdoubleArray cfix)
{
  PxTask *t = px_task(je, self);
  double v = glp_get_obj_coef(t->lp, 0);
  px_setd(je, t, cfix, 1, &v);
}

JNIEXPORT void JNICALL Java_privelix_Task_putvartypelist(JNIEnv *je, jobject self, jint num, jintArray subj, jintArray vartype)
{
  PxTask *t = px_task(je, self);
  int *s = px_geti(je, subj, num), *v = px_geti(je, vartype, num);
  if (!badsub(je, t, num, s, ACC_VAR))
    for (int k = 0; k < num; k++)
      glp_set_col_kind(t->lp, s[k] + 1, v[k] == 1 ? GLP_IV : GLP_CV);
  free(s);
  free(v);
}

JNIEXPORT void JNICALL Java_privelix_Task_putvartype(JNIEnv *je, jobject self, jint j, jint vartype)
{
  PxTask *t = px_task(je, self);
  if (!px_index(je, t, j, px_num(t, ACC_VAR), "variable"))
    glp_set_col_kind(t->lp, j + 1, vartype == 1 ? GLP_IV : GLP_CV);
}

JNIEXPORT void JNICALL Java_privelix_Task_getvartypelist(JNIEnv *je, jobject self, jint num, jintArray subj, jintArray vartype)
{
  PxTask *t = px_task(je, self);
  int *s = px_geti(je, subj, num);
  if (!badsub(je, t, num, s, ACC_VAR)) {
    for (int k = 0; k < num; k++)
      s[k] = glp_get_col_kind(t->lp, s[k] + 1) != GLP_CV;
    px_seti(je, t, vartype, num, s);
  }
  free(s);
}

JNIEXPORT void JNICALL Java_privelix_Task_getvartype(JNIEnv *je, jobject self, jint j, jintArray vartype)
{
  PxTask *t = px_task(je, self);
  if (px_index(je, t, j, px_num(t, ACC_VAR), "variable"))
    return;
  int v = glp_get_col_kind(t->lp, j + 1) != GLP_CV;
  px_seti(je, t, vartype, 1, &v);
}

/* ---- counts and capacities ---- */

static void putcount(JNIEnv *je, jobject self, jintArray out, int v)
{
  px_seti(je, px_task(je, self), out, 1, &v);
}

JNIEXPORT void JNICALL Java_privelix_Task_getnumcon(JNIEnv *je, jobject self, jintArray numcon)
{
  putcount(je, self, numcon, glp_get_num_rows(px_task(je, self)->lp));
}

JNIEXPORT void JNICALL Java_privelix_Task_getnumvar(JNIEnv *je, jobject self, jintArray numvar)
{
  putcount(je, self, numvar, glp_get_num_cols(px_task(je, self)->lp));
}

JNIEXPORT void JNICALL Java_privelix_Task_getnumanz(JNIEnv *je, jobject self, jintArray numanz)
{
  putcount(je, self, numanz, glp_get_num_nz(px_task(je, self)->lp));
}

JNIEXPORT void JNICALL Java_privelix_Task_getnumintvar(JNIEnv *je, jobject self, jintArray numintvar)
{
  putcount(je, self, numintvar, glp_get_num_int(px_task(je, self)->lp));
}

JNIEXPORT void JNICALL Java_privelix_Task_getmaxnumcon(JNIEnv *je, jobject self, jintArray maxnumcon)
{
  PxTask *t = px_task(je, self);
  int n = glp_get_num_rows(t->lp);
  putcount(je, self, maxnumcon, t->maxnumcon > n ? t->maxnumcon : n);
}

JNIEXPORT void JNICALL Java_privelix_Task_getmaxnumvar(JNIEnv *je, jobject self, jintArray maxnumvar)
{
  PxTask *t = px_task(je, self);
  int n = glp_get_num_cols(t->lp);
  putcount(je, self, maxnumvar, t->maxnumvar > n ? t->maxnumvar : n);
}

JNIEXPORT void JNICALL Java_privelix_Task_getmaxnumanz(JNIEnv *je, jobject self, jintArray maxnumanz)
{
  PxTask *t = px_task(je, self);
  int n = glp_get_num_nz(t->lp);
  putcount(je, self, maxnumanz, t->maxnumanz > n ? t->maxnumanz : n);
}

/* Sets a capacity unless it is below what the task holds. */
static int capacity(JNIEnv *je, PxTask *t, int *cap, int value, int held, int code)
{
  if (value < held)
    return px_throw(je, t, code, "capacity %d is below the %d held", value, held);
  *cap = value;
  return 0;
}

JNIEXPORT void JNICALL Java_privelix_Task_putmaxnumcon(JNIEnv *je, jobject self, jint maxnumcon)
{
  PxTask *t = px_task(je, self);
  capacity(je, t, &t->maxnumcon, maxnumcon, glp_get_num_rows(t->lp), ERR_MAXNUMCON);
}

JNIEXPORT void JNICALL Java_privelix_Task_putmaxnumvar(JNIEnv *je, jobject self, jint maxnumvar)
{
  PxTask *t = px_task(je, self);
  capacity(je, t, &t->maxnumvar, maxnumvar, glp_get_num_cols(t->lp), ERR_MAXNUMVAR);
}

JNIEXPORT void JNICALL Java_privelix_Task_putmaxnumanz(JNIEnv *je, jobject self, jint maxnumanz)
{
  PxTask *t = px_task(je, self);
  capacity(je, t, &t->maxnumanz, maxnumanz, glp_get_num_nz(t->lp), ERR_MAXNUMANZ);
}

JNIEXPORT void JNICALL Java_privelix_Task_putmaxnumcone(JNIEnv *je, jobject self, jint maxnumcone)
{
  PxTask *t = px_task(je, self);
  capacity(je, t, &t->maxnumcone, maxnumcone, t->ncone, ERR_MAXNUMCONE);
}

JNIEXPORT void JNICALL Java_privelix_Task_putmaxnumqnz(JNIEnv *je, jobject self, jint maxnumqnz)
{
  PxTask *t = px_task(je, self);
  capacity(je, t, &t->maxnumqnz, maxnumqnz, t->nq, ERR_MAXNUMQNZ);
}

JNIEXPORT void JNICALL Java_privelix_Task_resizetask(JNIEnv *je, jobject self, jint maxnumcon,
    jint maxnumvar, jint maxnumcone, jint maxnumanz, jint maxnumqnz)
{
  PxTask *t = px_task(je, self);
  if (capacity(je, t, &t->maxnumcon, maxnumcon, glp_get_num_rows(t->lp), ERR_MAXNUMCON)
    || capacity(je, t, &t->maxnumvar, maxnumvar, glp_get_num_cols(t->lp), ERR_MAXNUMVAR)
    || capacity(je, t, &t->maxnumcone, maxnumcone, t->ncone, ERR_MAXNUMCONE)
    || capacity(je, t, &t->maxnumanz, maxnumanz, glp_get_num_nz(t->lp), ERR_MAXNUMANZ)
    || capacity(je, t, &t->maxnumqnz, maxnumqnz, t->nq, ERR_MAXNUMQNZ))
    return;
}

/* ---- names ---- */

static const char *nameof(PxTask *t, int item, int i)
{
  const char *s = item == ACC_CON ? glp_get_row_name(t->lp, i + 1)
    : item == ACC_VAR ? glp_get_col_name(t->lp, i + 1) : t->cone[i].name;
  return s != NULL ? s : "";
}

static int itemcount(PxTask *t, int item)
{
  return item == ITEM_CONE ? t->ncone : px_num(t, item);
}

/* GLPK aborts the process on a name of more than 255 bytes. */
static int toolong(JNIEnv *je, PxTask *t, jstring name)
{
  int n = (*je)->GetStringUTFLength(je, name);
  return n > 255 && px_throw(je, t, ERR_NAME_MAX_LEN, "a name of %d bytes is longer than 255", n);
}

JNIEXPORT void JNICALL Java_privelix_Task_putname(JNIEnv *je, jobject self, jint accmode, jint i, jstring name)
{
  PxTask *t = px_task(je, self);
  if (px_index(je, t, i, itemcount(t, accmode), what(accmode)) || (accmode != ITEM_CONE && toolong(je, t, name)))
    return;
  const char *s = (*je)->GetStringUTFChars(je, name, NULL);
  if (accmode == ACC_CON)
    glp_set_row_name(t->lp, i + 1, s);
  else if (accmode == ACC_VAR)
    glp_set_col_name(t->lp, i + 1, s);
  else {
    free(t->cone[i].name);
    t->cone[i].name = strdup(s);
  }
  (*je)->ReleaseStringUTFChars(je, name, s);
}

static void putstr(JNIEnv *je, PxTask *t, jintArray len, jobject buffer, const char *s)
{
  int n = strlen(s);
  if (!px_seti(je, t, len, 1, &n))
    px_setstr(je, buffer, s);
}

JNIEXPORT void JNICALL Java_privelix_Task_getname(JNIEnv *je, jobject self, jint accmode, jint i, jintArray len, jobject buffer)
{
  PxTask *t = px_task(je, self);
  if (!px_index(je, t, i, itemcount(t, accmode), what(accmode)))
    putstr(je, t, len, buffer, nameof(t, accmode, i));
}

JNIEXPORT void JNICALL Java_privelix_Task_getnameindex(JNIEnv *je, jobject self, jint nametype, jstring name, jintArray asgn, jintArray index)
{
  PxTask *t = px_task(je, self);
  const char *s = (*je)->GetStringUTFChars(je, name, NULL);
  int found = 0, at = 0, n = itemcount(t, nametype);
  for (int i = 0; s[0] != '\0' && i < n && !found; i++)
    if (strcmp(nameof(t, nametype, i), s) == 0) {
      found = 1;
      at = i;
    }
  (*je)->ReleaseStringUTFChars(je, name, s);
  if (!px_seti(je, t, asgn, 1, &found))
    px_seti(je, t, index, 1, &at);
}

/* Hands the task's or the objective's name to GLPK's setter for it. */
static void setname(JNIEnv *je, jobject self, jstring name, void (*set)(glp_prob *, const char *))
{
  PxTask *t = px_task(je, self);
  if (toolong(je, t, name))
    return;
  const char *s = (*je)->GetStringUTFChars(je, name, NULL);
  set(t->lp, s);
  (*je)->ReleaseStringUTFChars(je, name, s);
}

JNIEXPORT void JNICALL Java_privelix_Task_puttaskname(JNIEnv *je, jobject self, jstring taskname)
{
  setname(je, self, taskname, glp_set_prob_name);
}

JNIEXPORT void JNICALL Java_privelix_Task_gettaskname(JNIEnv *je, jobject self, jintArray len, jobject taskname)
{
  PxTask *t = px_task(je, self);
  const char *s = glp_get_prob_name(t->lp);
  putstr(je, t, len, taskname, s != NULL ? s : "");
}

JNIEXPORT void JNICALL Java_privelix_Task_putobjname(JNIEnv *je, jobject self, jstring objname)
{
  setname(je, self, objname, glp_set_obj_name);
}

JNIEXPORT void JNICALL Java_privelix_Task_getobjname(JNIEnv *je, jobject self, jintArray len, jobject name)
{
  PxTask *t = px_task(je, self);
  const char *s = glp_get_obj_name(t->lp);
  putstr(je, t, len, name, s != NULL ? s : "");
}

JNIEXPORT void JNICALL Java_privelix_Task_getmaxnamelen(JNIEnv *je, jobject self, jintArray len)
{
  PxTask *t = px_task(je, self);
  const char *task = glp_get_prob_name(t->lp), *obj = glp_get_obj_name(t->lp);
  int m = task != NULL ? strlen(task) : 0;
  if (obj != NULL && (int)strlen(obj) > m)
    m = strlen(obj);
  for (int item = ACC_VAR; item <= ITEM_CONE; item++)
    for (int i = 0; i < itemcount(t, item); i++)
      if ((int)strlen(nameof(t, item, i)) > m)
        m = strlen(nameof(t, item, i));
  px_seti(je, t, len, 1, &m);
}

int px_probtype(PxTask *t)
{
  int qo = 0, qc = 0;
  for (int p = 0; p < t->nq; p++)
    if (t->q[p].k < 0)
      qo = 1;
    else
      qc = 1;
  if (t->ncone > 0)
    return qo || qc || t->nl != NULL ? PT_MIXED : PT_CONIC;
  return t->nl != NULL ? PT_GECO : qc ? PT_QCQO : qo ? PT_QO : PT_LO;
}

JNIEXPORT void JNICALL Java_privelix_Task_getprobtype(JNIEnv *je, jobject self, jintArray probtype)
{
  putcount(je, self, probtype, px_probtype(px_task(je, self)));
}

/* ---- quadratic terms: k = -1 for the objective ---- */

static int countq(PxTask *t, int k)
{
  int n = 0;
  for (int p = 0; p < t->nq; p++)
    n += t->q[p].k == k;
  return n;
}

/* Drops the terms of k, or of every constraint when k < -1. */
static void dropq(PxTask *t, int k)
{
  int n = 0;
  for (int p = 0; p < t->nq; p++)
    if (!(t->q[p].k == k || (k < -1 && t->q[p].k >= 0)))
      t->q[n++] = t->q[p];
  t->nq = n;
}

/* Sets the term (i, j) of k, taken as (j, i) when i < j. */
static void setq(PxTask *t, int k, int i, int j, double v)
{
  int a = i > j ? i : j, b = i > j ? j : i, p = 0;
  while (p < t->nq && !(t->q[p].k == k && t->q[p].i == a && t->q[p].j == b))
    p++;
  if (p == t->nq) {
    t->q = realloc(t->q, (t->nq + 1) * sizeof(PxQnz));
    t->nq++;
  }
  t->q[p] = (PxQnz){ k, a, b, v };
}

/* Replaces the terms of k (all constraints' when k < -1, with subk naming each one's). */
static void putq(JNIEnv *je, PxTask *t, int k, int num, jintArray subk, jintArray subi, jintArray subj, jdoubleArray val)
{
  int *sk = px_geti(je, subk, num), *si = px_geti(je, subi, num), *sj = px_geti(je, subj, num);
  double *v = px_getd(je, val, num);
  if ((k >= -1 || !badsub(je, t, num, sk, ACC_CON)) && !badsub(je, t, num, si, ACC_VAR)
      && !badsub(je, t, num, sj, ACC_VAR)) {
    dropq(t, k);
    for (int p = 0; p < num; p++)
      setq(t, k < -1 ? sk[p] : k, si[p], sj[p], v[p]);
  }
  free(sk); free(si); free(sj); free(v);
}

JNIEXPORT void JNICALL Java_privelix_Task_putqobj(JNIEnv *je, jobject self, jint numqonz, jintArray qosubi, jintArray qosubj, jdoubleArray qoval)
{
  putq(je, px_task(je, self), -1, numqonz, NULL, qosubi, qosubj, qoval);
}

JNIEXPORT void JNICALL Java_privelix_Task_putqcon(JNIEnv *je, jobject self, jint numqcnz, jintArray qcsubk, jintArray qcsubi, jintArray qcsubj, jdoubleArray qcval)
{
  putq(je, px_task(je, self), -2, numqcnz, qcsubk, qcsubi, qcsubj, qcval);
}

JNIEXPORT void JNICALL Java_privelix_Task_putqconk(JNIEnv *je, jobject self, jint k, jint numqcnz, jintArray qcsubi, jintArray qcsubj, jdoubleArray qcval)
{
  PxTask *t = px_task(je, self);
  if (!px_index(je, t, k, px_num(t, ACC_CON), "constraint"))
    putq(je, t, k, numqcnz, NULL, qcsubi, qcsubj, qcval);
}

JNIEXPORT void JNICALL Java_privelix_Task_putqobjij(JNIEnv *je, jobject self, jint i, jint j, jdouble qoij)
{
  PxTask *t = px_task(je, self);
  int n = px_num(t, ACC_VAR);
  if (!px_index(je, t, i, n, "variable") && !px_index(je, t, j, n, "variable"))
    setq(t, -1, i, j, qoij);
}

JNIEXPORT void JNICALL Java_privelix_Task_getqobjij(JNIEnv *je, jobject self, jint i, jint j, jdoubleArray qoij)
{
  PxTask *t = px_task(je, self);
  int n = px_num(t, ACC_VAR), a = i > j ? i : j, b = i > j ? j : i;
  double v = 0;
  if (px_index(je, t, i, n, "variable") || px_index(je, t, j, n, "variable"))
    return;
  for (int p = 0; p < t->nq; p++)
    if (t->q[p].k == -1 && t->q[p].i == a && t->q[p].j == b)
      v = t->q[p].v;
  px_setd(je, t, qoij, 1, &v);
}

/* The terms of k: room[0] is the room on entry and the count on return. */
static void getq(JNIEnv *je, PxTask *t, int k, jintArray room, jintArray subi, jintArray subj, jintArray subk, jdoubleArray val)
{
  int n = countq(t, k), r, e = 0;
  (*je)->GetIntArrayRegion(je, room, 0, 1, &r);
  if (n > r) {
    px_throw(je, t, ERR_JAVA_ARRAY_TOO_SMALL, "%d quadratic terms, room for %d", n, r);
    return;
  }
  int *si = malloc((n + 1) * sizeof(int)), *sj = malloc((n + 1) * sizeof(int)), *sk = malloc((n + 1) * sizeof(int));
  double *v = malloc((n + 1) * sizeof(double));
  for (int p = 0; p < t->nq; p++)
    if (t->q[p].k == k) {
      si[e] = t->q[p].i;
      sj[e] = t->q[p].j;
      sk[e] = k;
      v[e++] = t->q[p].v;
    }
  if (!px_seti(je, t, room, 1, &n) && !px_seti(je, t, subi, n, si) && !px_seti(je, t, subj, n, sj)
      && (subk == NULL || !px_seti(je, t, subk, n, sk)))
    px_setd(je, t, val, n, v);
  free(si); free(sj); free(sk); free(v);
}

JNIEXPORT void JNICALL Java_privelix_Task_getqobj(JNIEnv *je, jobject self, jintArray maxnumqonz, jintArray qosubi, jintArray qosubj, jintArray qosubk, jdoubleArray qoval)
{
  getq(je, px_task(je, self), -1, maxnumqonz, qosubi, qosubj, NULL, qoval);
}

JNIEXPORT void JNICALL Java_privelix_Task_getqconk(JNIEnv *je, jobject self, jint k, jintArray maxnumqcnz, jintArray qcsubi, jintArray qcsubj, jintArray qcsubk, jdoubleArray qcval)
{
  PxTask *t = px_task(je, self);
  if (!px_index(je, t, k, px_num(t, ACC_CON), "constraint"))
    getq(je, t, k, maxnumqcnz, qcsubi, qcsubj, qcsubk, qcval);
}

JNIEXPORT void JNICALL Java_privelix_Task_getnumqobjnz(JNIEnv *je, jobject self, jintArray numqonz)
{
  putcount(je, self, numqonz, countq(px_task(je, self), -1));
}

JNIEXPORT void JNICALL Java_privelix_Task_getnumqconnz(JNIEnv *je, jobject self, jint i, jintArray numqcnz)
{
  PxTask *t = px_task(je, self);
  if (!px_index(je, t, i, px_num(t, ACC_CON), "constraint"))
    putcount(je, self, numqcnz, countq(t, i));
}

/* ---- cones ---- */

static int badcone(JNIEnv *je, PxTask *t, int k)
{
  if (k < 0 || k >= t->ncone)
    return px_throw(je, t, ERR_CONE_INDEX, "cone %d of %d", k, t->ncone);
  return 0;
}

/* Sets cone k, a new one when k is ncone. */
static void setcone(JNIEnv *je, PxTask *t, int k, int ct, double par, int nummem, jintArray submem)
{
  int *sub = px_geti(je, submem, nummem);
  if (ct != CT_QUAD && ct != CT_RQUAD)
    px_throw(je, t, ERR_INV_CONE_TYPE, "cone type %d", ct);
  else if (!badsub(je, t, nummem, sub, ACC_VAR)) {
    if (k == t->ncone) {
      t->cone = realloc(t->cone, ++t->ncone * sizeof(PxCone));
      t->cone[k].name = NULL;
    } else
      free(t->cone[k].sub);
    t->cone[k].type = ct;
    t->cone[k].par = par;
    t->cone[k].nummem = nummem;
    t->cone[k].sub = sub;
    return;
  }
  free(sub);
}

JNIEXPORT void JNICALL Java_privelix_Task_appendcone(JNIEnv *je, jobject self, jint ct, jdouble cpar, jint nummem, jintArray submem)
{
  PxTask *t = px_task(je, self);
  setcone(je, t, t->ncone, ct, cpar, nummem, submem);
}

JNIEXPORT void JNICALL Java_privelix_Task_putcone(JNIEnv *je, jobject self, jint k, jint ct, jdouble conepar, jint nummem, jintArray submem)
{
  PxTask *t = px_task(je, self);
  if (!badcone(je, t, k))
    setcone(je, t, k, ct, conepar, nummem, submem);
}

JNIEXPORT void JNICALL Java_privelix_Task_removecone(JNIEnv *je, jobject self, jint k)
{
  PxTask *t = px_task(je, self);
  if (badcone(je, t, k))
    return;
  free(t->cone[k].sub);
  free(t->cone[k].name);
  memmove(&t->cone[k], &t->cone[k + 1], (--t->ncone - k) * sizeof(PxCone));
}

JNIEXPORT void JNICALL Java_privelix_Task_getconeinfo(JNIEnv *je, jobject self, jint k, jintArray ct, jdoubleArray conepar, jintArray nummem)
{
  PxTask *t = px_task(je, self);
  if (badcone(je, t, k))
    return;
  PxCone *c = &t->cone[k];
  if (!px_seti(je, t, ct, 1, &c->type) && !px_setd(je, t, conepar, 1, &c->par))
    px_seti(je, t, nummem, 1, &c->nummem);
}

JNIEXPORT void JNICALL Java_privelix_Task_getcone(JNIEnv *je, jobject self, jint k, jintArray ct, jdoubleArray conepar, jintArray nummem, jintArray submem)
{
  Java_privelix_Task_getconeinfo(je, self, k, ct, conepar, nummem);
  PxTask *t = px_task(je, self);
  if (!(*je)->ExceptionCheck(je))
    px_seti(je, t, submem, t->cone[k].nummem, t->cone[k].sub);
}

JNIEXPORT void JNICALL Java_privelix_Task_getnumcone(JNIEnv *je, jobject self, jintArray numcone)
{
  putcount(je, self, numcone, px_task(je, self)->ncone);
}

JNIEXPORT void JNICALL Java_privelix_Task_getnumconemem(JNIEnv *je, jobject self, jint k, jintArray nummem)
{
  PxTask *t = px_task(je, self);
  if (!badcone(je, t, k))
    putcount(je, self, nummem, t->cone[k].nummem);
}
