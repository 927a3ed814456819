/*
 * env.c: part of the stand-in for the optimizer's native library (see privelix.h), handing the
 * work to GLPK and Ipopt. Here: the environment, tasks and their parameters, the callbacks'
 * registration, output to the streams, errors and the names of constants.
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include "privelix.h"
#include "privelix_Env.h"
#include "privelix_CallBack.h"
#include "privelix_Stream.h"
#include "privelix_Progress.h"
#include "privelix_CtrlC.h"
#include "privelix_Exit.h"
#include "privelix_NL.h"
#include "privelix_Exception.h"
#include "privelix_Task.h"

static JavaVM *vm;
static volatile sig_atomic_t sigint_raised;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
  vm = jvm;
  return JNI_VERSION_1_8;
}

static JNIEnv *px_jni(void)
{
  JNIEnv *je = NULL;
  (*vm)->GetEnv(vm, (void **)&je, JNI_VERSION_1_8);
  return je;
}

/* GLPK's terminal output goes to the log stream of the task last used, while log > 0. */
static int term_hook(void *info, const char *s)
{
  PxTask *t = info;
  if (t != NULL && t->ipar[IPAR_LOG] > 0)
    px_print(t, NULL, STREAM_LOG, "%s", s);
  return 1;
}

PxTask *px_task(JNIEnv *je, jobject self)
{
  jclass c = (*je)->GetObjectClass(je, self);
  PxTask *t = (PxTask *)(intptr_t)(*je)->GetLongField(je, self, (*je)->GetFieldID(je, c, "task", "J"));
  glp_term_hook(term_hook, t);
  return t;
}

static PxEnv *px_envof(JNIEnv *je, jobject env)
{
  jclass c = (*je)->GetObjectClass(je, env);
  return (PxEnv *)(intptr_t)(*je)->GetLongField(je, env, (*je)->GetFieldID(je, c, "env", "J"));
}

/* Writes to the task's stream for that index, else to its environment's. */
void px_print(PxTask *t, PxEnv *e, int which, const char *fmt, ...)
{
  JNIEnv *je = px_jni();
  jobject s = NULL;
  if (t != NULL) {
    e = t->env;
    s = t->stream[which];
  }
  if (s == NULL && e != NULL)
    s = e->stream[which];
  if (s == NULL || (*je)->ExceptionCheck(je))
    return;
  va_list ap;
  va_start(ap, fmt);
  int n = vsnprintf(NULL, 0, fmt, ap);
  va_end(ap);
  char *buf = malloc(n + 1);
  va_start(ap, fmt);
  vsnprintf(buf, n + 1, fmt, ap);
  va_end(ap);
  jstring js = (*je)->NewStringUTF(je, buf);
  jclass c = (*je)->GetObjectClass(je, s);
  (*je)->CallVoidMethod(je, s, (*je)->GetMethodID(je, c, "print", "(Ljava/lang/String;)V"), js);
  (*je)->DeleteLocalRef(je, js);
  (*je)->DeleteLocalRef(je, c);
  free(buf);
}

/* Writes the detail to the err (or wrn) stream, then throws Error (or Warning) with the code.
   Returns 1, so that callers can return at once. An exception already pending is kept. */
int px_throw(JNIEnv *je, PxTask *t, int code, const char *fmt, ...)
{
  int wrn = code < 1000 || code >= 4000;
  char buf[1024];
  va_list ap;
  va_start(ap, fmt);
  vsnprintf(buf, sizeof buf, fmt, ap);
  va_end(ap);
  const char *name = px_name(je, "reskeye", code);
  px_print(t, NULL, wrn ? STREAM_WRN : STREAM_ERR, "%s(%d): %s\n", name ? name : "", code, buf);
  if ((*je)->ExceptionCheck(je))
    return 1;
  jclass c = (*je)->FindClass(je, wrn ? "privelix/Warning" : "privelix/Error");
  jobject ex = (*je)->NewObject(je, c, (*je)->GetMethodID(je, c, "<init>", "(I)V"), code);
  if (ex != NULL)
    (*je)->Throw(je, ex);
  return 1;
}

int px_index(JNIEnv *je, PxTask *t, int i, int n, const char *what)
{
  if (i < 0)
    return px_throw(je, t, ERR_INDEX_IS_TOO_SMALL, "%s index %d is negative", what, i);
  if (i >= n)
    return px_throw(je, t, ERR_INDEX_IS_TOO_LARGE, "%s index %d is not below %d", what, i, n);
  return 0;
}

int px_badstream(JNIEnv *je, PxTask *t, int which)
{
  return (which < 0 || which > STREAM_WRN) && px_throw(je, t, ERR_INVALID_STREAM, "no stream %d", which);
}

int px_slice(JNIEnv *je, PxTask *t, int first, int last, int n, const char *what)
{
  if (first < 0 || last < first)
    return px_throw(je, t, ERR_INDEX_IS_TOO_SMALL, "%s slice %d..%d", what, first, last);
  if (last > n)
    return px_throw(je, t, ERR_INDEX_IS_TOO_LARGE, "%s slice %d..%d is past %d", what, first, last, n);
  return 0;
}

static int too_small(JNIEnv *je, PxTask *t, jarray a, int n)
{
  if (n > 0 && (a == NULL || (*je)->GetArrayLength(je, a) < n))
    return px_throw(je, t, ERR_JAVA_ARRAY_TOO_SMALL, "an output array needs %d elements", n);
  return 0;
}

int px_seti(JNIEnv *je, PxTask *t, jintArray a, int n, const int *v)
{
  if (too_small(je, t, a, n))
    return 1;
  if (n > 0)
    (*je)->SetIntArrayRegion(je, a, 0, n, (const jint *)v);
  return 0;
}

int px_setd(JNIEnv *je, PxTask *t, jdoubleArray a, int n, const double *v)
{
  if (too_small(je, t, a, n))
    return 1;
  if (n > 0)
    (*je)->SetDoubleArrayRegion(je, a, 0, n, v);
  return 0;
}

/* Copies of input arrays, to be freed by the caller. */
int *px_geti(JNIEnv *je, jintArray a, int n)
{
  int *v = calloc(n > 0 ? n : 1, sizeof(int));
  if (a != NULL && n > 0)
    (*je)->GetIntArrayRegion(je, a, 0, n, (jint *)v);
  return v;
}

double *px_getd(JNIEnv *je, jdoubleArray a, int n)
{
  double *v = calloc(n > 0 ? n : 1, sizeof(double));
  if (a != NULL && n > 0)
    (*je)->GetDoubleArrayRegion(je, a, 0, n, v);
  return v;
}

void px_setstr(JNIEnv *je, jobject sb, const char *s)
{
  jclass c = (*je)->GetObjectClass(je, sb);
  (*je)->CallVoidMethod(je, sb, (*je)->GetMethodID(je, c, "setLength", "(I)V"), 0);
  jstring js = (*je)->NewStringUTF(je, s);
  (*je)->CallObjectMethod(je, sb, (*je)->GetMethodID(je, c, "append",
                          "(Ljava/lang/String;)Ljava/lang/StringBuffer;"), js);
  (*je)->DeleteLocalRef(je, js);
}

/* The names of constants: the static int fields of a nested class of Env, read once through
   reflection, in declaration order. */
typedef struct { char cls[32]; int n; char **names; int *vals; } Consts;

static Consts *consts(JNIEnv *je, const char *cls)
{
  static Consts tab[32];
  static int ntab;
  for (int i = 0; i < ntab; i++)
    if (strcmp(tab[i].cls, cls) == 0)
      return &tab[i];
  char path[64];
  snprintf(path, sizeof path, "privelix/Env$%s", cls);
  jclass c = (*je)->FindClass(je, path);
  jclass fc = (*je)->FindClass(je, "java/lang/reflect/Field");
  jobjectArray fs = (*je)->CallObjectMethod(je, c, (*je)->GetMethodID(je,
      (*je)->FindClass(je, "java/lang/Class"), "getDeclaredFields", "()[Ljava/lang/reflect/Field;"));
  jmethodID getname = (*je)->GetMethodID(je, fc, "getName", "()Ljava/lang/String;");
  int nf = (*je)->GetArrayLength(je, fs);
  Consts *k = &tab[ntab++];
  snprintf(k->cls, sizeof k->cls, "%s", cls);
  k->names = calloc(nf, sizeof(char *));
  k->vals = calloc(nf, sizeof(int));
  for (int i = 0; i < nf; i++) {
    jobject f = (*je)->GetObjectArrayElement(je, fs, i);
    jstring js = (*je)->CallObjectMethod(je, f, getname);
    const char *s = (*je)->GetStringUTFChars(je, js, NULL);
    jfieldID id = (*je)->GetStaticFieldID(je, c, s, "I");
    if (id == NULL)
      (*je)->ExceptionClear(je);   /* not an int field, such as Val.infinity */
    else {
      k->names[k->n] = strdup(s);
      k->vals[k->n++] = (*je)->GetStaticIntField(je, c, id);
    }
    (*je)->ReleaseStringUTFChars(je, js, s);
    (*je)->DeleteLocalRef(je, js);
    (*je)->DeleteLocalRef(je, f);
  }
  return k;
}

const char *px_name(JNIEnv *je, const char *cls, int value)
{
  Consts *k = consts(je, cls);
  for (int i = 0; i < k->n; i++)
    if (k->vals[i] == value)
      return k->names[i];
  return NULL;
}

int px_value(JNIEnv *je, const char *cls, const char *name, int *value)
{
  Consts *k = consts(je, cls);
  for (int i = 0; i < k->n; i++)
    if (strcmp(k->names[i], name) == 0) {
      *value = k->vals[i];
      return 1;
    }
  return 0;
}

static int px_nth(JNIEnv *je, const char *cls, int i, const char **name, int *value)
{
  Consts *k = consts(je, cls);
  if (i < 0 || i >= k->n)
    return 0;
  *name = k->names[i];
  *value = k->vals[i];
  return 1;
}

/* A progress point of optimize: a raised Ctrl-C flag first, then the Progress callback.
   Returns the termination code that stops optimize, or 0; where < 0 only checks Ctrl-C. */
int px_progress(JNIEnv *je, PxTask *t, int where)
{
  if ((*je)->ExceptionCheck(je))
    return TRM_USER_CALLBACK;
  if (t->ipar[IPAR_CHECK_CTRL_C] == VAL_ON && sigint_raised && t->env->ctrlc != NULL) {
    sigint_raised = 0;
    jobject cb = t->env->ctrlc;
    (*je)->CallVoidMethod(je, cb, (*je)->GetMethodID(je, (*je)->GetObjectClass(je, cb), "ctrlc", "()V"));
    return TRM_USER_BREAK;
  }
  if (where < 0 || t->progress == NULL)
    return 0;
  jobject cb = t->progress;
  int r = (*je)->CallIntMethod(je, cb, (*je)->GetMethodID(je, (*je)->GetObjectClass(je, cb), "progress", "(I)I"), where);
  return r != 0 || (*je)->ExceptionCheck(je) ? TRM_USER_CALLBACK : 0;
}

/* ---- Env ---- */

JNIEXPORT jlong JNICALL Java_privelix_Env_createEnv3(JNIEnv *je, jclass cls)
{
  return (jlong)(intptr_t)calloc(1, sizeof(PxEnv));
}

JNIEXPORT void JNICALL Java_privelix_Env_initEnv(JNIEnv *je, jobject self)
{
  PxEnv *e = px_envof(je, self);
  e->init = 1;
  px_print(NULL, e, STREAM_LOG, "privelix stand-in native library on GLPK %s\n", glp_version());
}

JNIEXPORT void JNICALL Java_privelix_Env_deleteEnv(JNIEnv *je, jclass cls, jlong e)
{
  free((PxEnv *)(intptr_t)e);
}

/* ---- CallBack and the connectCB of each callback ---- */

JNIEXPORT jlong JNICALL Java_privelix_CallBack_createHandle(JNIEnv *je, jobject self)
{
  return (jlong)(intptr_t)(*je)->NewGlobalRef(je, self);
}

JNIEXPORT void JNICALL Java_privelix_CallBack_deleteHandle(JNIEnv *je, jobject self, jlong h)
{
  if (h == 0)
    return;
  (*je)->DeleteGlobalRef(je, (jobject)(intptr_t)h);
  (*je)->SetLongField(je, self, (*je)->GetFieldID(je, (*je)->FindClass(je, "privelix/CallBack"), "_handle", "J"), 0);
}

JNIEXPORT void JNICALL Java_privelix_CallBack_printHandle(JNIEnv *je, jobject self)
{
  jlong h = (*je)->GetLongField(je, self, (*je)->GetFieldID(je, (*je)->FindClass(je, "privelix/CallBack"), "_handle", "J"));
  printf("handle=%lld\n", (long long)h);
  fflush(stdout);
}

/* The task, or else the environment, that the callback's connect recorded. */
static void owner(JNIEnv *je, jobject cb, PxTask **t, PxEnv **e)
{
  jclass c = (*je)->FindClass(je, "privelix/CallBack");
  jobject to = (*je)->GetObjectField(je, cb, (*je)->GetFieldID(je, c, "_privelix_task", "Lprivelix/Task;"));
  jobject eo = (*je)->GetObjectField(je, cb, (*je)->GetFieldID(je, c, "_privelix_env", "Lprivelix/Env;"));
  *t = to != NULL ? px_task(je, to) : NULL;
  *e = to == NULL && eo != NULL ? px_envof(je, eo) : NULL;
}

static jobject *slot(JNIEnv *je, jobject cb, int which)
{
  PxTask *t;
  PxEnv *e;
  owner(je, cb, &t, &e);
  return t != NULL ? &t->stream[which] : e != NULL ? &e->stream[which] : NULL;
}

JNIEXPORT void JNICALL Java_privelix_Stream_connectCB(JNIEnv *je, jobject self, jint which, jlong h)
{
  jobject *s = slot(je, self, which);
  if (s != NULL)
    *s = (jobject)(intptr_t)h;
}

/* The one handle may fill several slots of its owner: disconnect clears each of them. */
JNIEXPORT void JNICALL Java_privelix_Stream_disconnectCB(JNIEnv *je, jobject self, jint which)
{
  jobject *s = slot(je, self, 0);
  for (int k = 0; s != NULL && k < 4; k++)
    if (s[k] != NULL && (*je)->IsSameObject(je, s[k], self))
      s[k] = NULL;
}

JNIEXPORT void JNICALL Java_privelix_Progress_connectCB(JNIEnv *je, jobject self, jlong h)
{
  PxTask *t;
  PxEnv *e;
  owner(je, self, &t, &e);
  if (t != NULL)
    t->progress = (jobject)(intptr_t)h;
}

JNIEXPORT void JNICALL Java_privelix_Progress_disconnectCB(JNIEnv *je, jobject self)
{
  Java_privelix_Progress_connectCB(je, self, 0);
}

JNIEXPORT void JNICALL Java_privelix_NL_connectCB(JNIEnv *je, jobject self, jlong h)
{
  PxTask *t;
  PxEnv *e;
  owner(je, self, &t, &e);
  if (t != NULL)
    t->nl = (jobject)(intptr_t)h;
}

JNIEXPORT void JNICALL Java_privelix_NL_disconnectCB(JNIEnv *je, jobject self)
{
  Java_privelix_NL_connectCB(je, self, 0);
}

static void on_sigint(int sig)
{
  sigint_raised = 1;
}

JNIEXPORT void JNICALL Java_privelix_CtrlC_connectCB(JNIEnv *je, jobject self, jlong h)
{
  PxTask *t;
  PxEnv *e;
  owner(je, self, &t, &e);
  if (e == NULL)
    return;
  struct sigaction sa;
  memset(&sa, 0, sizeof sa);
  sa.sa_handler = on_sigint;
  sigaction(SIGINT, &sa, &e->oldint);
  e->ctrlc = (jobject)(intptr_t)h;
}

JNIEXPORT void JNICALL Java_privelix_CtrlC_disconnectCB(JNIEnv *je, jobject self)
{
  PxTask *t;
  PxEnv *e;
  owner(je, self, &t, &e);
  if (e == NULL || e->ctrlc == NULL)
    return;
  sigaction(SIGINT, &e->oldint, NULL);
  e->ctrlc = NULL;
}

/* GLPK cannot go on after a fatal error: the Exit callback runs, then the process ends. */
static void exit_hook(void *info)
{
  PxEnv *e = info;
  JNIEnv *je = px_jni();
  if (e->exit != NULL)
    (*je)->CallVoidMethod(je, e->exit, (*je)->GetMethodID(je, (*je)->GetObjectClass(je, e->exit), "exit", "()V"));
  exit(1);
}

JNIEXPORT void JNICALL Java_privelix_Exit_connectCB(JNIEnv *je, jobject self, jlong h)
{
  PxTask *t;
  PxEnv *e;
  owner(je, self, &t, &e);
  if (e == NULL)
    return;
  e->exit = (jobject)(intptr_t)h;
  glp_error_hook(exit_hook, e);
}

JNIEXPORT void JNICALL Java_privelix_Exit_disconnectCB(JNIEnv *je, jobject self)
{
  PxTask *t;
  PxEnv *e;
  owner(je, self, &t, &e);
  if (e == NULL)
    return;
  e->exit = NULL;
  glp_error_hook(NULL, NULL);
}

/* ---- Exception ---- */

JNIEXPORT void JNICALL Java_privelix_Exception_codetomsg(JNIEnv *je, jobject self, jint code)
{
  jclass c = (*je)->FindClass(je, "privelix/Exception");
  (*je)->SetIntField(je, self, (*je)->GetFieldID(je, c, "code", "I"), code);
  const char *name = px_name(je, "reskeye", code);
  if (name == NULL)
    return;
  const char *p = strchr(name, '_');
  char *msg = strdup(p != NULL ? p + 1 : name);
  for (char *q = msg; *q; q++)
    if (*q == '_')
      *q = ' ';
  (*je)->SetObjectField(je, self, (*je)->GetFieldID(je, c, "name", "Ljava/lang/String;"), (*je)->NewStringUTF(je, name));
  (*je)->SetObjectField(je, self, (*je)->GetFieldID(je, c, "msg", "Ljava/lang/String;"), (*je)->NewStringUTF(je, msg));
  free(msg);
}

/* ---- Task: creation and parameters ---- */

static void px_defaults(PxTask *t)
{
  memset(t->ipar, 0, sizeof t->ipar);
  memset(t->dpar, 0, sizeof t->dpar);
  for (int i = 0; i < NUM_SPAR; i++) {
    free(t->spar[i]);
    t->spar[i] = strdup("");
  }
  t->ipar[IPAR_LOG] = 1;
  t->ipar[IPAR_CHECK_CTRL_C] = VAL_ON;
  free(t->spar[SPAR_PARAM_COMMENT_SIGN]);
  t->spar[SPAR_PARAM_COMMENT_SIGN] = strdup("#");
}

JNIEXPORT jlong JNICALL Java_privelix_Task_createTask(JNIEnv *je, jobject self, jobject env, jint numcon, jint numvar)
{
  PxTask *t = calloc(1, sizeof(PxTask));
  t->env = px_envof(je, env);
  t->lp = glp_create_prob();
  t->maxnumcon = numcon;
  t->maxnumvar = numvar;
  px_defaults(t);
  t->iinf[IINF_NUM_PROCESSORS] = sysconf(_SC_NPROCESSORS_ONLN);
  t->creator = pthread_self();
  return (jlong)(intptr_t)t;
}

JNIEXPORT void JNICALL Java_privelix_Task_deleteTask(JNIEnv *je, jobject self, jlong task)
{
  PxTask *t = (PxTask *)(intptr_t)task;
  if (t == NULL)
    return;
  glp_term_hook(NULL, NULL);
  if (pthread_equal(t->creator, pthread_self()))
    glp_delete_prob(t->lp);
  px_clear(t);
  for (int i = 0; i < NUM_SPAR; i++)
    free(t->spar[i]);
  free(t->rdfile);
  free(t);
}

JNIEXPORT void JNICALL Java_privelix_Task_setdefaults(JNIEnv *je, jobject self)
{
  px_defaults(px_task(je, self));
}

JNIEXPORT void JNICALL Java_privelix_Task_putintparam(JNIEnv *je, jobject self, jint param, jint value)
{
  PxTask *t = px_task(je, self);
  if (param < 0 || param >= NUM_IPAR)
    px_throw(je, t, ERR_PARAM_INDEX, "int parameter %d", param);
  else
    t->ipar[param] = value;
}

JNIEXPORT void JNICALL Java_privelix_Task_putdouparam(JNIEnv *je, jobject self, jint param, jdouble value)
{
  PxTask *t = px_task(je, self);
  if (param < 0 || param >= NUM_DPAR)
    px_throw(je, t, ERR_PARAM_INDEX, "double parameter %d", param);
  else
    t->dpar[param] = value;
}

JNIEXPORT void JNICALL Java_privelix_Task_putstrparam(JNIEnv *je, jobject self, jint param, jstring value)
{
  PxTask *t = px_task(je, self);
  if (param < 0 || param >= NUM_SPAR) {
    px_throw(je, t, ERR_PARAM_INDEX, "string parameter %d", param);
    return;
  }
  const char *s = (*je)->GetStringUTFChars(je, value, NULL);
  free(t->spar[param]);
  t->spar[param] = strdup(s);
  (*je)->ReleaseStringUTFChars(je, value, s);
}

JNIEXPORT void JNICALL Java_privelix_Task_getintparam(JNIEnv *je, jobject self, jint param, jintArray value)
{
  PxTask *t = px_task(je, self);
  if (param < 0 || param >= NUM_IPAR)
    px_throw(je, t, ERR_PARAM_INDEX, "int parameter %d", param);
  else
    px_seti(je, t, value, 1, &t->ipar[param]);
}

JNIEXPORT void JNICALL Java_privelix_Task_getdouparam(JNIEnv *je, jobject self, jint param, jdoubleArray value)
{
  PxTask *t = px_task(je, self);
  if (param < 0 || param >= NUM_DPAR)
    px_throw(je, t, ERR_PARAM_INDEX, "double parameter %d", param);
  else
    px_setd(je, t, value, 1, &t->dpar[param]);
}

JNIEXPORT void JNICALL Java_privelix_Task_getstrparam(JNIEnv *je, jobject self, jint param, jintArray len, jobject value)
{
  PxTask *t = px_task(je, self);
  if (param < 0 || param >= NUM_SPAR) {
    px_throw(je, t, ERR_PARAM_INDEX, "string parameter %d", param);
    return;
  }
  int n = strlen(t->spar[param]);
  if (!px_seti(je, t, len, 1, &n))
    px_setstr(je, value, t->spar[param]);
}

/* ---- Task: names of constants ---- */

/* Writes the name of value in class cls; an unknown value throws code, or gives "" for 0. */
static void tostr(JNIEnv *je, jobject self, const char *cls, int value, int code, jobject str)
{
  PxTask *t = px_task(je, self);
  const char *name = px_name(je, cls, value);
  if (name == NULL && code != 0)
    px_throw(je, t, code, "%s has no value %d", cls, value);
  else
    px_setstr(je, str, name != NULL ? name : "");
}

static void fromstr(JNIEnv *je, jobject self, const char *cls, jstring str, int code, jintArray out)
{
  PxTask *t = px_task(je, self);
  const char *s = (*je)->GetStringUTFChars(je, str, NULL);
  int v;
  if (px_value(je, cls, s, &v))
    px_seti(je, t, out, 1, &v);
  else
    px_throw(je, t, code, "%s has no name \"%s\"", cls, s);
  (*je)->ReleaseStringUTFChars(je, str, s);
}

JNIEXPORT void JNICALL Java_privelix_Task_bktostr(JNIEnv *je, jobject self, jint bk, jobject str)
{
  tostr(je, self, "boundkeye", bk, ERR_INV_BK, str);
}

JNIEXPORT void JNICALL Java_privelix_Task_sktostr(JNIEnv *je, jobject self, jint sk, jobject str)
{
  tostr(je, self, "stakeye", sk, 0, str);
}

JNIEXPORT void JNICALL Java_privelix_Task_conetypetostr(JNIEnv *je, jobject self, jint ct, jobject str)
{
  tostr(je, self, "conetpekeye", ct, ERR_INV_CONE_TYPE, str);
}

JNIEXPORT void JNICALL Java_privelix_Task_solstatostr(JNIEnv *je, jobject self, jint solsta, jobject str)
{
  tostr(je, self, "solstakeye", solsta, 0, str);
}

JNIEXPORT void JNICALL Java_privelix_Task_prostatostr(JNIEnv *je, jobject self, jint prosta, jobject str)
{
  tostr(je, self, "prostakeye", prosta, 0, str);
}

JNIEXPORT void JNICALL Java_privelix_Task_probtypetostr(JNIEnv *je, jobject self, jint probtype, jobject str)
{
  tostr(je, self, "protpekeye", probtype, 0, str);
}

JNIEXPORT void JNICALL Java_privelix_Task_strtosk(JNIEnv *je, jobject self, jstring str, jintArray sk)
{
  fromstr(je, self, "stakeye", str, ERR_INV_SK_STR, sk);
}

JNIEXPORT void JNICALL Java_privelix_Task_strtoconetype(JNIEnv *je, jobject self, jstring str, jintArray ct)
{
  fromstr(je, self, "conetpekeye", str, ERR_INV_CONE_TYPE_STR, ct);
}

JNIEXPORT void JNICALL Java_privelix_Task_getsymbcon(JNIEnv *je, jobject self, jint i, jint len, jobject name, jintArray value)
{
  PxTask *t = px_task(je, self);
  const char *s;
  int v;
  if (!px_nth(je, "Val", i, &s, &v)) {
    px_throw(je, t, i < 0 ? ERR_INDEX_IS_TOO_SMALL : ERR_INDEX_IS_TOO_LARGE, "symbolic constant %d", i);
    return;
  }
  char *cut = strndup(s, len > 0 ? len : 0);
  if (!px_seti(je, t, value, 1, &v))
    px_setstr(je, name, cut);
  free(cut);
}
