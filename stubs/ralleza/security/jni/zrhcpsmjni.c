/*
 * Stand-in for the native library of the ZRHC smart key (libzrhcpsmjni, which zrhc.ZRHCSmarkKey extracts
 * from the class path resource resources/jni/libzrhcpsmjni.so to /usr/lib and loads): the USB key is not
 * here, so each native method that the project's jobs reach (login, logout, container, certificate, sign,
 * verify, decrypt) hands on to ralleza.security.jni.SoftSmartKeyDevice, a software key store (PKCS#12 file).
 * Those that only ZrhcKey methods which nothing calls reach (key serial and capacity, PIN change and unlock,
 * key generation, public key, certificate and file writing and reading) are left out.
 * Build: gcc -shared -fPIC -I$JDK/include -I$JDK/include/linux -o libzrhcpsmjni.so zrhcpsmjni.c
 */
#include <jni.h>

#define FN(name) Java_zrhc_ZRHCSmarkKey_##name
#define STR "Ljava/lang/String;"

static jclass device(JNIEnv *env) {
	return (*env)->FindClass(env, "ralleza/security/jni/SoftSmartKeyDevice");
}

static jmethodID method(JNIEnv *env, jclass d, const char *name, const char *sig) {
	return (*env)->GetStaticMethodID(env, d, name, sig);
}

JNIEXPORT jint JNICALL FN(ILogin)(JNIEnv *env, jobject self, jstring pin, jint type) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "login", "(" STR "I)I"), pin, type);
}

JNIEXPORT jint JNICALL FN(ILogOut)(JNIEnv *env, jobject self) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "logout", "()I"));
}

JNIEXPORT jint JNICALL FN(IChooseContainer)(JNIEnv *env, jobject self, jstring name) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "chooseContainer", "(" STR ")I"), name);
}

JNIEXPORT jstring JNICALL FN(IGetCert)(JNIEnv *env, jobject self) {
	jclass d = device(env);
	return (*env)->CallStaticObjectMethod(env, d, method(env, d, "getCert", "()" STR));
}

JNIEXPORT jstring JNICALL FN(ISignature)(JNIEnv *env, jobject self, jint alg, jstring data) {
	jclass d = device(env);
	return (*env)->CallStaticObjectMethod(env, d, method(env, d, "sign", "(I" STR ")" STR), alg, data);
}

JNIEXPORT jint JNICALL FN(IVerifySignature)(JNIEnv *env, jobject self, jstring cert, jint alg, jstring signature,
		jstring hashValue) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "verify", "(" STR "I" STR STR ")I"), cert, alg,
			signature, hashValue);
}

JNIEXPORT jstring JNICALL FN(IRSADecrypt)(JNIEnv *env, jobject self, jstring encryptedData) {
	jclass d = device(env);
	return (*env)->CallStaticObjectMethod(env, d, method(env, d, "decrypt", "(" STR ")" STR), encryptedData);
}
