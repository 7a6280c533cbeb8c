/*
 * native-lib: the app's JNI library behind util.EncryptionUtil.
 *  - crcCode(context): CRC-32 of the app's package name, posted to the backend as "crc".
 *  - decrypt(context, message): undoes the backend's answer encoding: Base64 of the UTF-8 text
 *    XORed with the four bytes of that CRC (big-endian), repeated.
 *  - fbInterstitialKey / fbNativeBannerKey: the ad keys, empty here.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static uint32_t crc32_of(const unsigned char *data, size_t length) {
    uint32_t crc = 0xFFFFFFFFu;
    for (size_t i = 0; i < length; i++) {
        crc ^= data[i];
        for (int bit = 0; bit < 8; bit++) {
            crc = (crc >> 1) ^ (0xEDB88320u & (0u - (crc & 1u)));
        }
    }
    return crc ^ 0xFFFFFFFFu;
}

static uint32_t package_crc(JNIEnv *env, jobject context) {
    jclass contextClass = (*env)->GetObjectClass(env, context);
    jmethodID getPackageName = (*env)->GetMethodID(env, contextClass, "getPackageName", "()Ljava/lang/String;");
    jstring packageName = (jstring) (*env)->CallObjectMethod(env, context, getPackageName);
    const char *name = (*env)->GetStringUTFChars(env, packageName, NULL);
    uint32_t crc = crc32_of((const unsigned char *) name, strlen(name));
    (*env)->ReleaseStringUTFChars(env, packageName, name);
    return crc;
}

static int base64_value(char c) {
    if (c >= 'A' && c <= 'Z') return c - 'A';
    if (c >= 'a' && c <= 'z') return c - 'a' + 26;
    if (c >= '0' && c <= '9') return c - '0' + 52;
    if (c == '+') return 62;
    if (c == '/') return 63;
    return -1;
}

JNIEXPORT jlong JNICALL
Java_evmetra_forgetthewordpen_util_EncryptionUtil_crcCode(JNIEnv *env, jobject thiz, jobject context) {
    return (jlong) package_crc(env, context);
}

JNIEXPORT jstring JNICALL
Java_evmetra_forgetthewordpen_util_EncryptionUtil_decrypt(JNIEnv *env, jobject thiz, jobject context, jstring message) {
    uint32_t crc = package_crc(env, context);
    unsigned char key[4] = {(unsigned char) (crc >> 24), (unsigned char) (crc >> 16), (unsigned char) (crc >> 8), (unsigned char) crc};
    const char *text = (*env)->GetStringUTFChars(env, message, NULL);
    size_t length = strlen(text);
    unsigned char *bytes = malloc(length / 4 * 3 + 3);
    size_t count = 0;
    uint32_t buffer = 0;
    int bits = 0;
    /* Characters outside the Base64 alphabet (padding, line breaks) are skipped. */
    for (size_t i = 0; i < length; i++) {
        int value = base64_value(text[i]);
        if (value < 0) continue;
        buffer = (buffer << 6) | (uint32_t) value;
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            bytes[count] = (unsigned char) ((buffer >> bits) & 0xFF) ^ key[count % 4];
            count++;
        }
    }
    (*env)->ReleaseStringUTFChars(env, message, text);

    jbyteArray array = (*env)->NewByteArray(env, (jsize) count);
    (*env)->SetByteArrayRegion(env, array, 0, (jsize) count, (const jbyte *) bytes);
    free(bytes);
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID constructor = (*env)->GetMethodID(env, stringClass, "<init>", "([BLjava/lang/String;)V");
    return (jstring) (*env)->NewObject(env, stringClass, constructor, array, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT jstring JNICALL
Java_evmetra_forgetthewordpen_util_EncryptionUtil_fbInterstitialKey(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_evmetra_forgetthewordpen_util_EncryptionUtil_fbNativeBannerKey(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}
