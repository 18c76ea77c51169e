/* Stand-in for the game's native engine (libcocos2dcpp): every native callback of the Java side
 * hands its call, as text such as callBackPurchaseSuccess(0, 2, "", ""), to engine.Engine.record,
 * which prints and keeps it. The game itself is not rebuilt. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

typedef struct { char b[4096]; size_t n; } Buf;

static void put(Buf *o, const char *s) {
  size_t l = strlen(s);
  if (o->n + l >= sizeof o->b) l = sizeof o->b - 1 - o->n;
  memcpy(o->b + o->n, s, l);
  o->n += l;
  o->b[o->n] = 0;
}

static void sep(Buf *o) { if (o->b[o->n - 1] != '(') put(o, ", "); }

static void pint(Buf *o, jint v) { char t[16]; sep(o); snprintf(t, sizeof t, "%d", (int) v); put(o, t); }

static void pbool(Buf *o, jboolean v) { sep(o); put(o, v ? "true" : "false"); }

static void ptext(JNIEnv *env, Buf *o, jstring s) {
  if (s == NULL) { put(o, "null"); return; }
  const char *c = (*env)->GetStringUTFChars(env, s, NULL);
  put(o, "\""); put(o, c); put(o, "\"");
  (*env)->ReleaseStringUTFChars(env, s, c);
}

static void pstr(JNIEnv *env, Buf *o, jstring s) { sep(o); ptext(env, o, s); }

/* String[] and Object[] arguments: each element's toString, quoted. */
static void parr(JNIEnv *env, Buf *o, jobjectArray a) {
  sep(o);
  if (a == NULL) { put(o, "null"); return; }
  jclass obj = (*env)->FindClass(env, "java/lang/Object");
  jmethodID str = (*env)->GetMethodID(env, obj, "toString", "()Ljava/lang/String;");
  put(o, "[");
  for (jsize i = 0; i < (*env)->GetArrayLength(env, a); i++) {
    jobject e = (*env)->GetObjectArrayElement(env, a, i);
    if (i > 0) put(o, ", ");
    ptext(env, o, e == NULL ? NULL : (jstring) (*env)->CallObjectMethod(env, e, str));
  }
  put(o, "]");
}

static void done(JNIEnv *env, Buf *o) {
  put(o, ")");
  jclass eng = (*env)->FindClass(env, "engine/Engine");
  if (eng == NULL) return; /* exception pending */
  jmethodID rec = (*env)->GetStaticMethodID(env, eng, "record", "(Ljava/lang/String;)V");
  if (rec == NULL) return;
  jstring msg = (*env)->NewStringUTF(env, o->b);
  (*env)->CallStaticVoidMethod(env, eng, rec, msg);
}

#define CALL(cls, name, ...) JNIEXPORT void JNICALL Java_bubble_dragons_##cls##_##name(JNIEnv *env, jclass c, ##__VA_ARGS__)
#define BEGIN(name) Buf o = {{0}, 0}; put(&o, #name "(")

CALL(BubbleShooterOriginal, callBackInstalledAPK, jstring p) { BEGIN(callBackInstalledAPK); pstr(env, &o, p); done(env, &o); }
CALL(BubbleShooterOriginal, callBackReturnedDayEvent, jint d) { BEGIN(callBackReturnedDayEvent); pint(&o, d); done(env, &o); }
CALL(BubbleShooterOriginal, callBackAdFinished) { BEGIN(callBackAdFinished); done(env, &o); }
CALL(GooglePlayServices, callBackLoadQuests, jboolean l) { BEGIN(callBackLoadQuests); pbool(&o, l); done(env, &o); }
CALL(InAppPurchases, callBackPurchaseSuccess, jint p, jint s, jstring t, jstring k) {
  BEGIN(callBackPurchaseSuccess); pint(&o, p); pint(&o, s); pstr(env, &o, t); pstr(env, &o, k); done(env, &o);
}
CALL(InAppPurchases, callBackPurchaseFailed) { BEGIN(callBackPurchaseFailed); done(env, &o); }
CALL(InAppPurchases, callBackRestorePurchases, jboolean s) { BEGIN(callBackRestorePurchases); pbool(&o, s); done(env, &o); }
CALL(Facebook, callBackFBLoginSuccess) { BEGIN(callBackFBLoginSuccess); done(env, &o); }
CALL(Facebook, callBackFBLoginFail) { BEGIN(callBackFBLoginFail); done(env, &o); }
CALL(Facebook, callBackFBRequestSuccess, jstring r, jobjectArray f) {
  BEGIN(callBackFBRequestSuccess); pstr(env, &o, r); parr(env, &o, f); done(env, &o);
}
CALL(Facebook, callBackFBRequestFail) { BEGIN(callBackFBRequestFail); done(env, &o); }
CALL(Facebook, publishPermissionSuccess) { BEGIN(publishPermissionSuccess); done(env, &o); }
CALL(IdentifyAppsEvent, callBackIdentifyAppsEvent, jobjectArray a) { BEGIN(callBackIdentifyAppsEvent); parr(env, &o, a); done(env, &o); }
CALL(VideoAds, callBackVideoAvailable, jboolean a) { BEGIN(callBackVideoAvailable); pbool(&o, a); done(env, &o); }
CALL(VideoAds, callBackVideoFinished, jstring z, jboolean s) { BEGIN(callBackVideoFinished); pstr(env, &o, z); pbool(&o, s); done(env, &o); }
