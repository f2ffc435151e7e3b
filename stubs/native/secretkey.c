/*
 * Stand-in for the native key library "secretkey" that EnjoyWifiApplication loads.
 * The real library is not part of this project. This one gives the natives of
 * util/SecretUtil that the code calls fixed stand-in bytes for the password cipher's
 * key and IV (DES: 8 bytes each). They are not the product's key.
 */
#include <jni.h>

static const jbyte STAND_IN_KEY[8] = {'s', 't', 'a', 'n', 'd', '-', 'i', 'n'};
static const jbyte STAND_IN_IV[8] = {'l', 'o', 'c', 'a', 'l', '-', 'i', 'v'};

static jbyteArray bytes(JNIEnv *env, const jbyte *data, jsize length) {
    jbyteArray result = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, result, 0, length, data);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_jalvivio_enjoywificompact_util_SecretUtil_getResultOfKey(JNIEnv *env, jclass type) {
    return bytes(env, STAND_IN_KEY, 8);
}

JNIEXPORT jbyteArray JNICALL
Java_com_jalvivio_enjoywificompact_util_SecretUtil_getIv(JNIEnv *env, jobject thiz) {
    return bytes(env, STAND_IN_IV, 8);
}
