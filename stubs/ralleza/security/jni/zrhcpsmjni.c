/*
 * Stand-in for the native library of the ZRHC smart key (libzrhcpsmjni, which zrhc.ZRHCSmarkKey extracts
 * from the class path resource resources/jni/libzrhcpsmjni.so to /usr/lib and loads): the USB key is not
 * here, so each native method that ZrhcKey calls (key serial and capacity, login, PIN change and unlock,
 * logout, container, key pair, public key, certificate, file writing and reading, sign, verify, decrypt)
 * hands on to ralleza.security.jni.SoftSmartKeyDevice, a software key store (PKCS#12 file). Those that only
 * SmartKey calls, whose hardware key is never set (certificate item, file deletion, encryption), are left out.
 * Build: gcc -shared -fPIC -I$JDK/include -I$JDK/include/linux -o libzrhcpsmjni.so zrhcpsmjni.c
 */
#include <jni.h>

#define FN(name) Java_zrhc_ZRHCSmarkKey_##name
#define STR "Ljava/lang/String;"
#define BYTES "[B"

static jclass device(JNIEnv *env) {
	return (*env)->FindClass(env, "ralleza/security/jni/SoftSmartKeyDevice");
}

static jmethodID method(JNIEnv *env, jclass d, const char *name, const char *sig) {
	return (*env)->GetStaticMethodID(env, d, name, sig);
}

JNIEXPORT jstring JNICALL FN(IGetKeySerial)(JNIEnv *env, jobject self) {
	jclass d = device(env);
	return (*env)->CallStaticObjectMethod(env, d, method(env, d, "getKeySerial", "()" STR));
}

JNIEXPORT jstring JNICALL FN(IGetKeyCapacity)(JNIEnv *env, jobject self) {
	jclass d = device(env);
	return (*env)->CallStaticObjectMethod(env, d, method(env, d, "getKeyCapacity", "()" STR));
}

JNIEXPORT jint JNICALL FN(ILogin)(JNIEnv *env, jobject self, jstring pin, jint type) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "login", "(" STR "I)I"), pin, type);
}

JNIEXPORT jint JNICALL FN(IChangePin)(JNIEnv *env, jobject self, jstring oldPassword, jstring newPassword, jint type) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "changePin", "(" STR STR "I)I"), oldPassword,
			newPassword, type);
}

JNIEXPORT jint JNICALL FN(IUnLockPin)(JNIEnv *env, jobject self, jstring puk, jstring newPassword) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "unlockPin", "(" STR STR ")I"), puk, newPassword);
}

JNIEXPORT jint JNICALL FN(ILogOut)(JNIEnv *env, jobject self) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "logout", "()I"));
}

JNIEXPORT jint JNICALL FN(IChooseContainer)(JNIEnv *env, jobject self, jstring name) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "chooseContainer", "(" STR ")I"), name);
}

JNIEXPORT jint JNICALL FN(IGenKeyPair)(JNIEnv *env, jobject self) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "genKeyPair", "()I"));
}

JNIEXPORT jstring JNICALL FN(IGetPubKey)(JNIEnv *env, jobject self) {
	jclass d = device(env);
	return (*env)->CallStaticObjectMethod(env, d, method(env, d, "getPubKey", "()" STR));
}

JNIEXPORT jint JNICALL FN(IPutCert)(JNIEnv *env, jobject self, jstring cert) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "putCert", "(" STR ")I"), cert);
}

JNIEXPORT jstring JNICALL FN(IGetCert)(JNIEnv *env, jobject self) {
	jclass d = device(env);
	return (*env)->CallStaticObjectMethod(env, d, method(env, d, "getCert", "()" STR));
}

JNIEXPORT jint JNICALL FN(IWriteFile)(JNIEnv *env, jobject self, jstring fileName, jbyteArray data) {
	jclass d = device(env);
	return (*env)->CallStaticIntMethod(env, d, method(env, d, "writeFile", "(" STR BYTES ")I"), fileName, data);
}

JNIEXPORT jbyteArray JNICALL FN(IReadFile)(JNIEnv *env, jobject self, jstring fileName) {
	jclass d = device(env);
	return (*env)->CallStaticObjectMethod(env, d, method(env, d, "readFile", "(" STR ")" BYTES), fileName);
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
