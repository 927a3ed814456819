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

/* Frees what the stub keeps beside GLPK's problem. */
void px_clear(PxTask *t)
{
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
