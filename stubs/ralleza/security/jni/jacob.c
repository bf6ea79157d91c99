/*
 * Stand-in for jacob's native library (the bridge to Windows COM, which CapiKey extracts from the class path
 * resource resources/jacob-1.17-M2-x86.dll and names in jacob.dll.path): COM and CAPICOM are not here, so the
 * natives that jacob calls for creating objects, calling them and holding variants hand on to
 * ralleza.security.jni.SoftCapicom, which keeps the values and serves the CAPICOM objects over a software key
 * store. A variant is known to it by the handle in m_pVariant. The natives that nothing reaches are left out.
 * Build: gcc -shared -fPIC -I$JDK/include -I$JDK/include/linux -o jacob-1.17-M2-x86.dll jacob.c
 */
#include <jni.h>

#define V(name) Java_com_jacob_com_Variant_##name
#define D(name) Java_com_jacob_com_Dispatch_##name
#define OBJ "Ljava/lang/Object;"

static jclass host(JNIEnv *env) {
	return (*env)->FindClass(env, "ralleza/security/jni/SoftCapicom");
}

static jmethodID method(JNIEnv *env, jclass h, const char *name, const char *sig) {
	return (*env)->GetStaticMethodID(env, h, name, sig);
}

static jfieldID handleField(JNIEnv *env, jobject variant) {
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, variant), "m_pVariant", "I");
}

static jint handle(JNIEnv *env, jobject variant) {
	return (*env)->GetIntField(env, variant, handleField(env, variant));
}

JNIEXPORT void JNICALL Java_com_jacob_com_ComThread_doCoInitialize(JNIEnv *env, jclass cls, jint mode) {
}

JNIEXPORT void JNICALL Java_com_jacob_com_ComThread_doCoUninitialize(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL V(init)(JNIEnv *env, jobject self) {
	jclass h = host(env);
	jint n = (*env)->CallStaticIntMethod(env, h, method(env, h, "init", "()I"));
	(*env)->SetIntField(env, self, handleField(env, self), n);
}

static void release(JNIEnv *env, jint n) {
	jclass h = host(env);
	(*env)->CallStaticVoidMethod(env, h, method(env, h, "release", "(I)V"), n);
}

JNIEXPORT void JNICALL V(release)(JNIEnv *env, jobject self) { release(env, handle(env, self)); }

JNIEXPORT void JNICALL V(VariantClear)(JNIEnv *env, jobject self) { release(env, handle(env, self)); }

static void put(JNIEnv *env, jobject self, jobject value) {
	jclass h = host(env);
	(*env)->CallStaticVoidMethod(env, h, method(env, h, "put", "(I" OBJ ")V"), handle(env, self), value);
}

JNIEXPORT void JNICALL V(putVariantString)(JNIEnv *env, jobject self, jstring s) { put(env, self, s); }

JNIEXPORT void JNICALL V(putVariantDispatch)(JNIEnv *env, jobject self, jobject d) { put(env, self, d); }

JNIEXPORT void JNICALL V(putVariantEmpty)(JNIEnv *env, jobject self) { put(env, self, NULL); }

JNIEXPORT void JNICALL V(putVariantNull)(JNIEnv *env, jobject self) { put(env, self, NULL); }

JNIEXPORT void JNICALL V(putVariantNoParam)(JNIEnv *env, jobject self) { put(env, self, NULL); }

JNIEXPORT void JNICALL V(putVariantInt)(JNIEnv *env, jobject self, jint i) {
	jclass h = host(env);
	(*env)->CallStaticVoidMethod(env, h, method(env, h, "put", "(II)V"), handle(env, self), i);
}

JNIEXPORT void JNICALL V(putVariantBoolean)(JNIEnv *env, jobject self, jboolean b) {
	jclass h = host(env);
	(*env)->CallStaticVoidMethod(env, h, method(env, h, "put", "(IZ)V"), handle(env, self), b);
}

static jobject get(JNIEnv *env, jobject self) {
	jclass h = host(env);
	return (*env)->CallStaticObjectMethod(env, h, method(env, h, "get", "(I)" OBJ), handle(env, self));
}

JNIEXPORT jstring JNICALL V(getVariantString)(JNIEnv *env, jobject self) { return get(env, self); }

JNIEXPORT jobject JNICALL V(toVariantDispatch)(JNIEnv *env, jobject self) { return get(env, self); }

JNIEXPORT jint JNICALL V(getVariantInt)(JNIEnv *env, jobject self) {
	jclass h = host(env);
	return (*env)->CallStaticIntMethod(env, h, method(env, h, "getInt", "(I)I"), handle(env, self));
}

JNIEXPORT jboolean JNICALL V(getVariantBoolean)(JNIEnv *env, jobject self) {
	jclass h = host(env);
	return (*env)->CallStaticBooleanMethod(env, h, method(env, h, "getBoolean", "(I)Z"), handle(env, self));
}

JNIEXPORT jboolean JNICALL V(isVariantConsideredNull)(JNIEnv *env, jobject self) {
	jclass h = host(env);
	return (*env)->CallStaticBooleanMethod(env, h, method(env, h, "isNull", "(I)Z"), handle(env, self));
}

JNIEXPORT jshort JNICALL V(getVariantType)(JNIEnv *env, jobject self) {
	jclass h = host(env);
	return (*env)->CallStaticShortMethod(env, h, method(env, h, "type", "(I)S"), handle(env, self));
}

JNIEXPORT void JNICALL D(createInstanceNative)(JNIEnv *env, jobject self, jstring progId) {
	jclass h = host(env);
	(*env)->CallStaticVoidMethod(env, h, method(env, h, "create", "(Lcom/jacob/com/Dispatch;Ljava/lang/String;)V"),
			self, progId);
}

JNIEXPORT void JNICALL D(release)(JNIEnv *env, jobject self) {
	jclass cls = (*env)->GetObjectClass(env, self);
	release(env, (*env)->GetIntField(env, self, (*env)->GetFieldID(env, cls, "m_pDispatch", "I")));
}

JNIEXPORT jobject JNICALL D(invokev)(JNIEnv *env, jclass cls, jobject d, jstring name, jint dispid, jint lcid,
		jint flags, jobjectArray args, jintArray errs) {
	jclass h = host(env);
	return (*env)->CallStaticObjectMethod(env, h, method(env, h, "invoke",
			"(Lcom/jacob/com/Dispatch;Ljava/lang/String;I[Lcom/jacob/com/Variant;)Lcom/jacob/com/Variant;"),
			d, name, flags, args);
}
