/*
 * Stand-in for the game's native engine, which is not part of this project. It implements only
 * the native methods that the Java code calls, and each prints one line of what it received to
 * stderr and to android.util.Log under the tag "engine", as an engine logs to logcat. It holds no
 * game logic.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...) {
    char line[512];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    fprintf(stderr, "engine: %s\n", line);
    fflush(stderr);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_lanmerix_wc1_Wc1Activity_nativeSetPaths(
        JNIEnv *env, jobject self, jobject context, jobject assets, jstring dataDir, jstring language) {
    const char *dir = (*env)->GetStringUTFChars(env, dataDir, NULL);
    const char *lang = (*env)->GetStringUTFChars(env, language, NULL);
    say(env, "nativeSetPaths %s %s", dir, lang);
    (*env)->ReleaseStringUTFChars(env, dataDir, dir);
    (*env)->ReleaseStringUTFChars(env, language, lang);
}

JNIEXPORT void JNICALL Java_com_lanmerix_wc1_Wc1Activity_nativePause(JNIEnv *env, jobject self) {
    say(env, "nativePause");
}

JNIEXPORT void JNICALL Java_com_lanmerix_wc1_Wc1Activity_nativeResume(JNIEnv *env, jobject self) {
    say(env, "nativeResume");
}

JNIEXPORT void JNICALL Java_com_lanmerix_wc1_Wc1Activity_nativeBackPressed(JNIEnv *env, jobject self) {
    say(env, "nativeBackPressed");
}

JNIEXPORT void JNICALL Java_com_lanmerix_wc1_Wc1Activity_nativeDone(JNIEnv *env, jobject self) {
    say(env, "nativeDone");
}

JNIEXPORT void JNICALL Java_com_lanmerix_wc1_ecRenderer_nativeSurfaceCreated(JNIEnv *env, jclass cls) {
    say(env, "nativeSurfaceCreated");
}

JNIEXPORT void JNICALL Java_com_lanmerix_wc1_ecRenderer_nativeSurfaceChanged(
        JNIEnv *env, jclass cls, jint width, jint height) {
    say(env, "nativeSurfaceChanged %d x %d", width, height);
}

JNIEXPORT void JNICALL Java_com_lanmerix_wc1_ecRenderer_nativeRender(JNIEnv *env, jclass cls) {
    say(env, "nativeRender");
}

JNIEXPORT void JNICALL Java_com_lanmerix_wc1_ecRenderer_nativeTouch(
        JNIEnv *env, jclass cls, jint action, jfloat x, jfloat y, jint first) {
    say(env, "nativeTouch %d %.1f %.1f %d", action, x, y, first);
}
