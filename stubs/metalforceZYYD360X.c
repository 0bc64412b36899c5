/*
 * Stand-in for libmetalforceZYYD360X, the game's native engine, which is not part of this source
 * and is not rebuilt. It holds the native methods that GameView declares; each writes one line to
 * stderr naming the call and its values, and does nothing else.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_android_metalforceZYYD360X_GameView_nativeResize(
		JNIEnv *env, jclass cls, jint width, jint height, jboolean musicEnable) {
	fprintf(stderr, "nativeResize %d %d %d\n", width, height, musicEnable);
}

JNIEXPORT void JNICALL Java_com_android_metalforceZYYD360X_GameView_nativeEvent(
		JNIEnv *env, jclass cls, jint key, jint x, jint y, jint time) {
	fprintf(stderr, "nativeEvent %d %d %d %d\n", key, x, y, time);
}

JNIEXPORT void JNICALL Java_com_android_metalforceZYYD360X_GameView_nativeRender(
		JNIEnv *env, jclass cls, jfloat ax, jfloat ay, jfloat az, jlong timeDelta) {
	fprintf(stderr, "nativeRender %f %f %f %lld\n", ax, ay, az, (long long) timeDelta);
}

JNIEXPORT void JNICALL Java_com_android_metalforceZYYD360X_GameView_nativeBuyResult(
		JNIEnv *env, jclass cls, jint flag) {
	fprintf(stderr, "nativeBuyResult %d\n", flag);
}

JNIEXPORT void JNICALL Java_com_android_metalforceZYYD360X_GameView_nativeDataRateAndUnZipFlag(
		JNIEnv *env, jclass cls, jint rate, jint unzip) {
	fprintf(stderr, "nativeDataRateAndUnZipFlag %d %d\n", rate, unzip);
}
