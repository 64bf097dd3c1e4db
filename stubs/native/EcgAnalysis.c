/*
 * Stand-in for the native ECG analysis library libEcgAnalysis (not available): built with gcc
 * during the Maven build and found through java.library.path. EcgFilterMain, the only entry the
 * app calls (EcgController), hands the samples back unfiltered.
 */
#include <jni.h>

JNIEXPORT jintArray JNICALL Java_com_yixia_ecganalysis_EcgAnalysis_EcgFilterMain(JNIEnv *env, jobject self,
		jintArray src, jint len) {
	jsize n = (*env)->GetArrayLength(env, src);
	if (len < n) {
		n = len < 0 ? 0 : len;
	}
	jintArray out = (*env)->NewIntArray(env, n);
	if (out == NULL) {
		return NULL;
	}
	jint *samples = (*env)->GetIntArrayElements(env, src, NULL);
	(*env)->SetIntArrayRegion(env, out, 0, n, samples);
	(*env)->ReleaseIntArrayElements(env, src, samples, JNI_ABORT);
	return out;
}
