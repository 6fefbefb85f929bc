/*
 * Stand-in for the speaker maker's native library "wiimundk" (loaded by com.galsaza.ndk.WiimuNDK).
 * The real library encrypts a music service's password for the
 * speaker with its own scheme; this one encrypts nothing: it hands the
 * password on unchanged, for a stand-in speaker that reads it plain.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_galsaza_ndk_WiimuNDK_encryptPwd(JNIEnv *env, jobject self, jstring pwd) {
    (void) env; (void) self;
    return pwd;
}
