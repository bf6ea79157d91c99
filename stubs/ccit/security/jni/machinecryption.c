/*
 * Stand-in for the native libraries of the encryption machine (libMachineCryption, libP11MachineCryption):
 * the device is not here, so every native method hands on to ccit.security.SoftMachineDevice, a software
 * key store (PKCS#12 file), and passes the result back through the class's own result setters.
 * Build: gcc -shared -fPIC -I$JDK/include -I$JDK/include/linux -DP11=0 -o libMachineCryption.so machinecryption.c
 *        (-DP11=1 -o libP11MachineCryption.so for P11MachineCryption)
 */
#include <jni.h>

#if P11
#define FN(name) Java_ccit_security_P11MachineCryption_##name
#define SET_ENC "setEncryptResult"
#define SET_DEC "setDecryptResult"
#define SET_SIGN "setSignResult"
#define SET_SEAL "setEnvelopResult"
#define SET_OPEN "setOpenResult"
#else
#define FN(name) Java_ccit_security_MachineCryption_##name
#define SET_ENC "setCipherText"
#define SET_DEC "setPlainText"
#define SET_SIGN "setSignature"
#define SET_SEAL "setSealedData"
#define SET_OPEN "setOpenedData"
#endif

static jclass device(JNIEnv *env) {
	return (*env)->FindClass(env, "ccit/security/SoftMachineDevice");
}

/* hands a result to the calling class's setter; a null result (the device refused) returns 1 */
static jint give(JNIEnv *env, jclass cls, const char *setter, jobject result) {
	if ((*env)->ExceptionCheck(env) || result == NULL) {
		(*env)->ExceptionClear(env);
		return 1;
	}
	jmethodID m = (*env)->GetStaticMethodID(env, cls, setter, "([B)V");
	(*env)->CallStaticVoidMethod(env, cls, m, result);
	return (*env)->ExceptionCheck(env) ? 1 : 0;
}

static jint status(JNIEnv *env, const char *name) {
	jclass d = device(env);
	jint r = (*env)->CallStaticIntMethod(env, d, (*env)->GetStaticMethodID(env, d, name, "()I"));
	if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return 1; }
	return r;
}

JNIEXPORT jint JNICALL FN(initEnvironment)(JNIEnv *env, jclass cls) { return status(env, "init"); }

JNIEXPORT jint JNICALL FN(releaseEnvironment)(JNIEnv *env, jclass cls) { return status(env, "release"); }

JNIEXPORT jint JNICALL FN(CryptionProc)(JNIEnv *env, jobject self, jint alg, jint hKey, jint op, jbyteArray in) {
	jclass d = device(env);
	jmethodID m = (*env)->GetStaticMethodID(env, d, "crypt", "(III[B)[B");
	jobject r = (*env)->CallStaticObjectMethod(env, d, m, alg, hKey, op, in);
	return give(env, (*env)->GetObjectClass(env, self), op == 1 ? SET_ENC : SET_DEC, r);
}

JNIEXPORT jint JNICALL FN(SignProc)(JNIEnv *env, jobject self, jint alg, jint hKey, jbyteArray in) {
	jclass d = device(env);
	jmethodID m = (*env)->GetStaticMethodID(env, d, "sign", "(II[B)[B");
	jobject r = (*env)->CallStaticObjectMethod(env, d, m, alg, hKey, in);
	return give(env, (*env)->GetObjectClass(env, self), SET_SIGN, r);
}

JNIEXPORT jint JNICALL FN(VerifyProc)(JNIEnv *env, jobject self, jint alg, jint hKey, jbyteArray in, jbyteArray sig) {
	jclass d = device(env);
	jmethodID m = (*env)->GetStaticMethodID(env, d, "verify", "(II[B[B)Z");
	jboolean ok = (*env)->CallStaticBooleanMethod(env, d, m, alg, hKey, in, sig);
	if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return 1; }
	return ok ? 0 : 1;
}

JNIEXPORT jint JNICALL FN(EnvelopProc)(JNIEnv *env, jobject self, jint alg, jint hKey, jint op, jbyteArray in) {
	jclass d = device(env);
	jmethodID m = (*env)->GetStaticMethodID(env, d, "envelop", "(III[B)[B");
	jobject r = (*env)->CallStaticObjectMethod(env, d, m, alg, hKey, op, in);
	return give(env, (*env)->GetObjectClass(env, self), op == 0 ? SET_SEAL : SET_OPEN, r);
}

JNIEXPORT jint JNICALL FN(CreatePariKey)(JNIEnv *env, jobject self) {
	jclass d = device(env);
	jmethodID m = (*env)->GetStaticMethodID(env, d, "createPair", "()[[B");
	jobjectArray r = (jobjectArray) (*env)->CallStaticObjectMethod(env, d, m);
	if ((*env)->ExceptionCheck(env) || r == NULL) { (*env)->ExceptionClear(env); return 1; }
	jclass cls = (*env)->GetObjectClass(env, self);
	if (give(env, cls, "setPublicKey", (*env)->GetObjectArrayElement(env, r, 0)) != 0) return 1;
	return give(env, cls, "setPrivateKey", (*env)->GetObjectArrayElement(env, r, 1));
}
