/*
 * nlp.c: part of the stand-in for the optimizer's native library (see privelix.h), handing the
 * work to GLPK and Ipopt. Here: problems with quadratic terms, cones or a nonlinear callback,
 * solved by Ipopt into sol_itr.
 */
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include <IpStdCInterface.h>
#include "privelix.h"

typedef struct {
  JNIEnv *je;
  PxTask *t;
  int n, m, sense, stop, nnl, *nlsub;
  int *ptr, *ind;            /* the rows of A, by row */
  double *val, *c, cfix;
  double *nlx, *nlvals;      /* the last point given to getva, and what it gave */
  int have;
  jobject nl;
  jdoubleArray jc, jx, jy, jvals;
} Nlp;

/* f(x) and its gradient at the listed variables from the NL callback, asked once a point;
   NULL on an exception. */
static const double *nlvalue(Nlp *p, const double *x)
{
  JNIEnv *je = p->je;
  if ((*je)->ExceptionCheck(je))
    return NULL;
  if (p->have && memcmp(x, p->nlx, p->n * sizeof(double)) == 0)
    return p->nlvals;
  p->have = 0;
  (*je)->SetDoubleArrayRegion(je, p->jx, 0, p->n, x);
  jclass c = (*je)->GetObjectClass(je, p->nl);
  (*je)->CallVoidMethod(je, p->nl, (*je)->GetMethodID(je, c, "getva", "([DD[D[D[I[I[D[I[D[I[I[D[DI[I[I[I[D)V"),
      NULL, p->cfix, p->jc, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, p->jx, p->jy, p->n,
      NULL, NULL, NULL, p->jvals);
  (*je)->DeleteLocalRef(je, c);
  if ((*je)->ExceptionCheck(je))
    return NULL;
  (*je)->GetDoubleArrayRegion(je, p->jvals, 0, p->nnl + 1, p->nlvals);
  memcpy(p->nlx, x, p->n * sizeof(double));
  p->have = 1;
  return p->nlvals;
}

static Bool eval_f(Index n, Number *x, Bool new_x, Number *f, UserDataPtr data)
{
  Nlp *p = data;
  double v = p->cfix;
  for (int j = 0; j < n; j++)
    v += p->c[j] * x[j];
  for (int k = 0; k < p->t->nq; k++) {
    PxQnz *q = &p->t->q[k];
    if (q->k < 0)
      v += q->v * x[q->i] * x[q->j] * (q->i == q->j ? 0.5 : 1);
  }
  if (p->nl != NULL) {
    const double *vals = nlvalue(p, x);
    if (vals == NULL)
      return FALSE;
    v += vals[0];
  }
  *f = p->sense * v;
  return TRUE;
}

static Bool eval_grad_f(Index n, Number *x, Bool new_x, Number *g, UserDataPtr data)
{
  Nlp *p = data;
  for (int j = 0; j < n; j++)
    g[j] = p->c[j];
  for (int k = 0; k < p->t->nq; k++) {
    PxQnz *q = &p->t->q[k];
    if (q->k >= 0)
      continue;
    g[q->i] += q->v * x[q->j];
    if (q->i != q->j)
      g[q->j] += q->v * x[q->i];
  }
  if (p->nl != NULL) {
    const double *vals = nlvalue(p, x);
    if (vals == NULL)
      return FALSE;
    for (int k = 0; k < p->nnl; k++)
      g[p->nlsub[k]] += vals[1 + k];
  }
  for (int j = 0; j < n; j++)
    g[j] *= p->sense;
  return TRUE;
}

/* Rows of A with their quadratic terms, then one row x0^2 - sum (rquad: 2 x0 x1 - sum) a cone. */
static Bool eval_g(Index n, Number *x, Bool new_x, Index m, Number *g, UserDataPtr data)
{
  Nlp *p = data;
  for (int i = 0; i < p->m; i++) {
    g[i] = 0;
    for (int k = p->ptr[i]; k < p->ptr[i + 1]; k++)
      g[i] += p->val[k] * x[p->ind[k]];
  }
  for (int k = 0; k < p->t->nq; k++) {
    PxQnz *q = &p->t->q[k];
    if (q->k >= 0)
      g[q->k] += q->v * x[q->i] * x[q->j] * (q->i == q->j ? 0.5 : 1);
  }
  for (int c = 0; c < p->t->ncone; c++) {
    PxCone *k = &p->t->cone[c];
    int lead = k->type == CT_RQUAD ? 2 : 1;
    double v = lead == 1 ? x[k->sub[0]] * x[k->sub[0]] : 2 * x[k->sub[0]] * x[k->sub[1]];
    for (int q = lead; q < k->nummem; q++)
      v -= x[k->sub[q]] * x[k->sub[q]];
    g[p->m + c] = v;
  }
  return TRUE;
}

/* The derivative of a cone's row by its member q. */
static double conegrad(const PxCone *k, int q, const double *x)
{
  return k->type == CT_RQUAD && q < 2 ? 2 * x[k->sub[1 - q]] : (q == 0 ? 2 : -2) * x[k->sub[q]];
}

/* Entries may repeat: Ipopt adds them up. */
static Bool eval_jac_g(Index n, Number *x, Bool new_x, Index m, Index nele, Index *row, Index *col,
                       Number *v, UserDataPtr data)
{
  Nlp *p = data;
  int e = 0;
  for (int i = 0; i < p->m; i++)
    for (int k = p->ptr[i]; k < p->ptr[i + 1]; k++, e++)
      if (v == NULL) {
        row[e] = i;
        col[e] = p->ind[k];
      } else
        v[e] = p->val[k];
  for (int k = 0; k < p->t->nq; k++) {
    PxQnz *q = &p->t->q[k];
    if (q->k < 0)
      continue;
    for (int side = 0; side < (q->i == q->j ? 1 : 2); side++, e++)
      if (v == NULL) {
        row[e] = q->k;
        col[e] = side ? q->j : q->i;
      } else
        v[e] = q->v * x[side ? q->i : q->j];
  }
  for (int c = 0; c < p->t->ncone; c++) {
    PxCone *k = &p->t->cone[c];
    for (int q = 0; q < k->nummem; q++, e++)
      if (v == NULL) {
        row[e] = p->m + c;
        col[e] = k->sub[q];
      } else
        v[e] = conegrad(k, q, x);
  }
  return TRUE;
}

static Bool eval_h(Index n, Number *x, Bool new_x, Number sigma, Index m, Number *lambda,
                   Bool new_lambda, Index nele, Index *row, Index *col, Number *v, UserDataPtr data)
{
  Nlp *p = data;
  int e = 0;
  for (int k = 0; k < p->t->nq; k++, e++) {
    PxQnz *q = &p->t->q[k];
    if (v == NULL) {
      row[e] = q->i;
      col[e] = q->j;
    } else
      v[e] = q->v * (q->k < 0 ? sigma * p->sense : lambda[q->k]);
  }
  for (int c = 0; c < p->t->ncone; c++) {
    PxCone *k = &p->t->cone[c];
    int lead = k->type == CT_RQUAD ? 2 : 1;
    for (int q = lead - 1; q < k->nummem; q++, e++) {
      int a = k->sub[q], b = q == 1 && lead == 2 ? k->sub[0] : a;
      if (v == NULL) {
        row[e] = a > b ? a : b;
        col[e] = a > b ? b : a;
      } else
        v[e] = lambda[p->m + c] * (q < lead ? 2 : -2);
    }
  }
  return TRUE;
}

static Bool intermediate(Index mode, Index iter, Number obj, Number inf_pr, Number inf_du,
                         Number mu, Number d_norm, Number reg, Number alpha_du, Number alpha_pr,
                         Index ls, UserDataPtr data)
{
  Nlp *p = data;
  p->t->iinf[IINF_INTPNT_ITER] = iter;
  p->stop = px_progress(p->je, p->t, CB_INTPNT);
  return p->stop == 0;
}

/* Asks the NL callback once which variables its term uses. */
static int nlsparsity(Nlp *p)
{
  JNIEnv *je = p->je;
  jintArray ptrb = (*je)->NewIntArray(je, 1), ptre = (*je)->NewIntArray(je, 1), sub = (*je)->NewIntArray(je, p->n);
  jclass c = (*je)->GetObjectClass(je, p->nl);
  (*je)->CallVoidMethod(je, p->nl, (*je)->GetMethodID(je, c, "getsp", "([I[II[I[I[II[I[I[I[I)V"),
      NULL, NULL, p->n, ptrb, ptre, sub, p->m, NULL, NULL, NULL, NULL);
  if ((*je)->ExceptionCheck(je))
    return 0;
  (*je)->GetIntArrayRegion(je, ptre, 0, 1, &p->nnl);
  p->nlsub = px_geti(je, sub, p->nnl);
  p->jc = (*je)->NewDoubleArray(je, p->n);
  (*je)->SetDoubleArrayRegion(je, p->jc, 0, p->n, p->c);
  p->jx = (*je)->NewDoubleArray(je, p->n);
  p->jy = (*je)->NewDoubleArray(je, p->m);
  p->jvals = (*je)->NewDoubleArray(je, p->nnl + 1);
  p->nlx = malloc(p->n * sizeof(double) + 1);
  p->nlvals = malloc((p->nnl + 1) * sizeof(double));
  return 1;
}

int px_ipopt(JNIEnv *je, PxTask *t)
{
  Nlp p = { je, t, px_num(t, ACC_VAR), px_num(t, ACC_CON) };
  int n = p.n, m = p.m, nc = t->ncone, nnz = glp_get_num_nz(t->lp), bk, e = 0;
  p.sense = t->ipar[IPAR_OBJECTIVE_SENSE] == VAL_OBJECTIVE_SENSE_MAX ? -1 : 1;
  p.nl = t->nl;
  p.cfix = glp_get_obj_coef(t->lp, 0);
  p.c = malloc((n + 1) * sizeof(double));
  p.ptr = malloc((m + 1) * sizeof(int));
  p.ind = malloc((nnz + n + 1) * sizeof(int));
  p.val = malloc((nnz + n + 1) * sizeof(double));
  double *xl = malloc((n + 1) * sizeof(double)), *xu = malloc((n + 1) * sizeof(double));
  double *gl = malloc((m + nc + 1) * sizeof(double)), *gu = malloc((m + nc + 1) * sizeof(double));
  double *x = malloc((n + 1) * sizeof(double)), *g = calloc(m + nc + 1, sizeof(double));
  double *lam = calloc(m + nc + 1, sizeof(double)), *zl = calloc(n + 1, sizeof(double));
  double *zu = calloc(n + 1, sizeof(double)), obj;
  for (int i = 0; i < m; i++) {
    p.ptr[i] = e;
    e += px_vec(t->lp, 1, i, p.ind + e, p.val + e);
    px_getbound(t, 1, i, &bk, &gl[i], &gu[i]);
  }
  p.ptr[m] = e;
  for (int j = 0; j < n; j++) {
    p.c[j] = glp_get_obj_coef(t->lp, j + 1);
    px_getbound(t, 0, j, &bk, &xl[j], &xu[j]);
    x[j] = xl[j] > 0 ? xl[j] : xu[j] < 0 ? xu[j] : 0;
  }
  int nj = e, nh = t->nq;
  for (int k = 0; k < t->nq; k++)
    nj += t->q[k].k < 0 ? 0 : t->q[k].i == t->q[k].j ? 1 : 2;
  for (int c = 0; c < nc; c++) {   /* leading members kept non-negative, and started at 1 */
    PxCone *k = &t->cone[c];
    int lead = k->type == CT_RQUAD ? 2 : 1;
    for (int q = 0; q < lead && q < k->nummem; q++) {
      xl[k->sub[q]] = xl[k->sub[q]] > 0 ? xl[k->sub[q]] : 0;
      x[k->sub[q]] = x[k->sub[q]] > 1 ? x[k->sub[q]] : 1;
    }
    gl[m + c] = 0;
    gu[m + c] = INF;
    nj += k->nummem;
    nh += k->nummem - lead + 1;
  }
  int stop = px_progress(je, t, CB_BEGIN_INTPNT), status = -199;
  if (stop == 0 && (p.nl == NULL || nlsparsity(&p))) {
    IpoptProblem ip = CreateIpoptProblem(n, xl, xu, m + nc, gl, gu, nj, p.nl != NULL ? 0 : nh, 0,
                                         eval_f, eval_g, eval_grad_f, eval_jac_g, eval_h);
    AddIpoptIntOption(ip, "print_level", 0);
    AddIpoptStrOption(ip, "sb", "yes");
    AddIpoptStrOption(ip, "fixed_variable_treatment", "relax_bounds");   /* gives their duals */
    if (p.nl != NULL)
      AddIpoptStrOption(ip, "hessian_approximation", "limited-memory");
    if (t->ipar[IPAR_INTPNT_MAX_ITERATIONS] > 0)
      AddIpoptIntOption(ip, "max_iter", t->ipar[IPAR_INTPNT_MAX_ITERATIONS]);
    if (t->dpar[DPAR_OPTIMIZER_MAX_TIME] > 0)
      AddIpoptNumOption(ip, "max_cpu_time", t->dpar[DPAR_OPTIMIZER_MAX_TIME]);
    SetIntermediateCallback(ip, intermediate);
    status = IpoptSolve(ip, x, g, &obj, lam, zl, zu, &p);
    FreeIpoptProblem(ip);
    stop = p.stop ? p.stop : status == Maximum_Iterations_Exceeded ? TRM_MAX_ITERATIONS
      : status == Maximum_CpuTime_Exceeded ? TRM_MAX_TIME : 0;
  }
  if (!(*je)->ExceptionCheck(je) && status != -199) {
    int ok = status == Solve_Succeeded || status == Solved_To_Acceptable_Level;
    PxSol *s = px_newsol(t, SOL_ITR);
    s->prosta = ok ? PRO_PRIM_AND_DUAL_FEAS : status == Infeasible_Problem_Detected ? PRO_PRIM_INFEAS
      : status == Diverging_Iterates ? PRO_DUAL_INFEAS : PRO_UNKNOWN;
    s->solsta = ok ? STA_OPTIMAL : STA_UNKNOWN;
    for (int i = 0; i < m; i++) {
      double y = -p.sense * lam[i];
      s->xc[i] = g[i];
      s->y[i] = y;
      s->slc[i] = y > 0 ? y : 0;
      s->suc[i] = y < 0 ? -y : 0;
      px_getbound(t, 1, i, &bk, &gl[i], &gu[i]);
      s->skc[i] = px_keyof(g[i], gl[i], gu[i]);
    }
    for (int j = 0; j < n; j++) {
      double d = p.sense * (zl[j] - zu[j]);
      s->xx[j] = x[j];
      s->slx[j] = d > 0 ? d : 0;
      s->sux[j] = d < 0 ? -d : 0;
      s->skx[j] = px_keyof(x[j], xl[j], xu[j]);
    }
    for (int c = 0; c < nc; c++) {   /* snx: each cone row's multiplier times its gradient */
      s->skn[c] = px_keyof(g[m + c], 0, INF);
      for (int q = 0; q < t->cone[c].nummem; q++)
        s->snx[t->cone[c].sub[q]] -= p.sense * lam[m + c] * conegrad(&t->cone[c], q, x);
    }
    const double *vals = p.nl != NULL ? nlvalue(&p, x) : NULL;
    if (vals != NULL)
      s->nlobj = vals[0];
  }
  if (stop == 0)
    stop = px_progress(je, t, CB_END_INTPNT);
  free(p.c); free(p.ptr); free(p.ind); free(p.val); free(p.nlsub); free(p.nlx); free(p.nlvals);
  free(xl); free(xu); free(gl); free(gu); free(x); free(g); free(lam); free(zl); free(zu);
  return stop;
}
