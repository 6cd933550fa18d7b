/*
 * Stand-in for libcocos2dcpp, the game's C++ half. It serves the natives of JniInterface and
 * HavocAppActivity.handleOnWindowFocusChanged/billingResultCallBack: setters keep what they are
 * given, getNowChannel returns it, and every call is handed to the Java recorder stubs.GameRecorder.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static int nowChannel;

static void rec(JNIEnv *env, const char *call) {
    jclass cls = (*env)->FindClass(env, "stubs/GameRecorder");
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "record", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, cls, m, (*env)->NewStringUTF(env, call));
}

static void recStr(JNIEnv *env, const char *name, const char *prefix, jstring s) {
    char buf[4096];
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(buf, sizeof buf, "%s(%s%s)", name, prefix, c ? c : "null");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    rec(env, buf);
}

static void recInt(JNIEnv *env, const char *name, int v) {
    char buf[128];
    snprintf(buf, sizeof buf, "%s(%d)", name, v);
    rec(env, buf);
}

static void recBool(JNIEnv *env, const char *name, jboolean v) {
    char buf[128];
    snprintf(buf, sizeof buf, "%s(%s)", name, v ? "true" : "false");
    rec(env, buf);
}

#define J(name) Java_com_elvario_gods_Jni_JniInterface_##name
#define INT_SETTER(name) JNIEXPORT void JNICALL J(name)(JNIEnv *e, jclass c, jint v) { recInt(e, #name, v); }
#define BOOL_SETTER(name) JNIEXPORT void JNICALL J(name)(JNIEnv *e, jclass c, jboolean v) { recBool(e, #name, v); }
#define STR_SETTER(name) JNIEXPORT void JNICALL J(name)(JNIEnv *e, jclass c, jstring v) { recStr(e, #name, "", v); }

JNIEXPORT void JNICALL J(JniDex)(JNIEnv *e, jclass c, jobject a, jint v) { recInt(e, "JniDex", v); }
JNIEXPORT void JNICALL J(JniTest)(JNIEnv *e, jclass c, jobject a, jint v) { recInt(e, "JniTest", v); }
JNIEXPORT jint JNICALL J(getNowChannel)(JNIEnv *e, jclass c) { return nowChannel; }
JNIEXPORT void JNICALL J(setNowChannel)(JNIEnv *e, jclass c, jint v) { nowChannel = v; recInt(e, "setNowChannel", v); }
INT_SETTER(setOperatorId)
INT_SETTER(setIsHasSIM)
BOOL_SETTER(setSign)
STR_SETTER(setFirmName)
BOOL_SETTER(setMusic)
INT_SETTER(setPushType)
STR_SETTER(setArena)
BOOL_SETTER(setStartLayer)
BOOL_SETTER(setXiaoMi)
INT_SETTER(setSdkInitOK)
STR_SETTER(setGameStart)
STR_SETTER(setWxkey)
INT_SETTER(videoFinishedCallBack)

JNIEXPORT void JNICALL J(callBack)(JNIEnv *e, jclass c, jint ret, jstring s) {
    char prefix[32];
    snprintf(prefix, sizeof prefix, "%d, ", ret);
    recStr(e, "callBack", prefix, s);
}

JNIEXPORT void JNICALL J(onNetService)(JNIEnv *e, jclass c, jint v, jstring a, jstring b, jstring d, jstring f) {
    recInt(e, "onNetService", v);
}

JNIEXPORT void JNICALL Java_com_elvario_gods_uc_HavocAppActivity_handleOnWindowFocusChanged(JNIEnv *e, jclass c, jboolean v) {
    recBool(e, "handleOnWindowFocusChanged", v);
}

JNIEXPORT void JNICALL Java_com_elvario_gods_uc_HavocAppActivity_billingResultCallBack(JNIEnv *e, jclass c, jint v) {
    recInt(e, "billingResultCallBack", v);
}
