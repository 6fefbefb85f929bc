/*
 * Stand-in for the app's native library "nativelib" (loaded by com.quavorio.nativelib.NativeLib).
 * The real library hands out the app's hidden values by index; this
 * one holds none and decodes nothing: every index answers null.
 * tools/prepare.py builds it with gcc into target/native/libnativelib.so.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_quavorio_nativelib_NativeLib_getDecryptStringFromByIndex(JNIEnv *env, jobject self,
                                                                  jobject context, jint position) {
    (void) env; (void) self; (void) context; (void) position;
    return NULL;
}
