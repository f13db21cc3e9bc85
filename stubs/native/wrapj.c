/*
 * libWrapJ: the stand-in for the native map engine's wrapper library.
 *
 * JNI_OnLoad binds each native method of the binding classes below to the static Java method of
 * the same name and signature in the paired stand-in class (X...Native -> X...StandIn, same
 * package). One libffi closure per method runs forward(), which copies the arguments into a
 * jvalue[] and calls the stand-in. A missing class is skipped; a native whose stand-in method is
 * missing stays unbound, so calling it throws UnsatisfiedLinkError.
 */
#include <jni.h>
#include <ffi.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* The binding classes. Add a line to bind another. */
static const char *bindings[] = {
	"com/torrerio/mapping/MapNative",
	"com/torrerio/mapping/LayersNative",
	"com/torrerio/mapping/LayerNative",
	"com/torrerio/mapping/LayerChartNative",
	"com/torrerio/mapping/SelectionNative",
	"com/torrerio/mapping/ThemeNative",
	"com/torrerio/mapping/SnapSettingNative",
	"com/torrerio/ui/MapControlNative",
	"com/torrerio/ui/VectorizationSettingNative",
	NULL
};

typedef struct {
	ffi_cif cif;
	ffi_type **types;
	jclass standIn;
	jmethodID method;
	char ret;      /* first char of the return descriptor */
	char *args;    /* first char of each parameter descriptor */
} Target;

static jmethodID classGetName, classIsPrimitive, classGetDeclaredMethods;
static jmethodID methodGetName, methodGetModifiers, methodGetParameterTypes, methodGetReturnType;
static jclass modifierClass;
static jmethodID modifierIsNative;

static void forward(ffi_cif *cif, void *ret, void **args, void *data)
{
	Target *t = data;
	JNIEnv *env = *(JNIEnv **)args[0];
	int n = (int)cif->nargs - 2, i;
	jvalue v[n + 1];

	for (i = 0; i < n; i++) {
		void *a = args[i + 2];
		switch (t->args[i]) {
		case 'Z': v[i].z = *(jboolean *)a; break;
		case 'B': v[i].b = *(jbyte *)a; break;
		case 'C': v[i].c = *(jchar *)a; break;
		case 'S': v[i].s = *(jshort *)a; break;
		case 'I': v[i].i = *(jint *)a; break;
		case 'J': v[i].j = *(jlong *)a; break;
		case 'F': v[i].f = *(jfloat *)a; break;
		case 'D': v[i].d = *(jdouble *)a; break;
		default: v[i].l = *(jobject *)a; break;
		}
	}
	/* A pending exception from the stand-in is rethrown by the JVM on return. */
	switch (t->ret) {
	case 'V': (*env)->CallStaticVoidMethodA(env, t->standIn, t->method, v); break;
	case 'Z': *(ffi_arg *)ret = (*env)->CallStaticBooleanMethodA(env, t->standIn, t->method, v); break;
	case 'B': *(ffi_sarg *)ret = (*env)->CallStaticByteMethodA(env, t->standIn, t->method, v); break;
	case 'C': *(ffi_arg *)ret = (*env)->CallStaticCharMethodA(env, t->standIn, t->method, v); break;
	case 'S': *(ffi_sarg *)ret = (*env)->CallStaticShortMethodA(env, t->standIn, t->method, v); break;
	case 'I': *(ffi_sarg *)ret = (*env)->CallStaticIntMethodA(env, t->standIn, t->method, v); break;
	case 'J': *(jlong *)ret = (*env)->CallStaticLongMethodA(env, t->standIn, t->method, v); break;
	case 'F': *(jfloat *)ret = (*env)->CallStaticFloatMethodA(env, t->standIn, t->method, v); break;
	case 'D': *(jdouble *)ret = (*env)->CallStaticDoubleMethodA(env, t->standIn, t->method, v); break;
	default: *(jobject *)ret = (*env)->CallStaticObjectMethodA(env, t->standIn, t->method, v); break;
	}
}

static ffi_type *ffiType(char c)
{
	switch (c) {
	case 'V': return &ffi_type_void;
	case 'Z': return &ffi_type_uint8;
	case 'B': return &ffi_type_sint8;
	case 'C': return &ffi_type_uint16;
	case 'S': return &ffi_type_sint16;
	case 'I': return &ffi_type_sint32;
	case 'J': return &ffi_type_sint64;
	case 'F': return &ffi_type_float;
	case 'D': return &ffi_type_double;
	default: return &ffi_type_pointer;
	}
}

/* Appends the descriptor of a java.lang.Class to desc. */
static void appendDescriptor(JNIEnv *env, jobject cls, char *desc)
{
	jstring name = (*env)->CallObjectMethod(env, cls, classGetName);
	const char *s = (*env)->GetStringUTFChars(env, name, NULL);
	char *end = desc + strlen(desc), *p;

	if ((*env)->CallBooleanMethod(env, cls, classIsPrimitive)) {
		*end++ = strcmp(s, "boolean") == 0 ? 'Z' : strcmp(s, "long") == 0 ? 'J' : (char)toupper(s[0]);
		*end = '\0';
	} else {
		sprintf(end, s[0] == '[' ? "%s" : "L%s;", s);
		for (p = end; *p; p++) {
			if (*p == '.') {
				*p = '/';
			}
		}
	}
	(*env)->ReleaseStringUTFChars(env, name, s);
}

static void bindMethod(JNIEnv *env, jclass binding, jclass standIn, jobject m)
{
	jstring jname = (*env)->CallObjectMethod(env, m, methodGetName);
	jobjectArray params = (*env)->CallObjectMethod(env, m, methodGetParameterTypes);
	int n = (*env)->GetArrayLength(env, params), i;
	char desc[4096] = "(", kinds[256];
	const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
	jmethodID method;
	Target *t;
	void *code;
	ffi_closure *closure;
	JNINativeMethod native;

	for (i = 0; i < n; i++) {
		size_t at = strlen(desc);
		appendDescriptor(env, (*env)->GetObjectArrayElement(env, params, i), desc);
		kinds[i] = desc[at];
	}
	strcat(desc, ")");
	appendDescriptor(env, (*env)->CallObjectMethod(env, m, methodGetReturnType), desc);

	method = (*env)->GetStaticMethodID(env, standIn, name, desc);
	if (method == NULL) {
		/* No stand-in method: the native stays unbound. */
		(*env)->ExceptionClear(env);
	} else {
		t = malloc(sizeof(Target));
		t->standIn = standIn;
		t->method = method;
		t->ret = strchr(desc, ')')[1];
		t->args = malloc(n + 1);
		memcpy(t->args, kinds, n);
		t->types = malloc((n + 2) * sizeof(ffi_type *));
		t->types[0] = &ffi_type_pointer; /* JNIEnv * */
		t->types[1] = &ffi_type_pointer; /* jclass */
		for (i = 0; i < n; i++) {
			t->types[i + 2] = ffiType(kinds[i]);
		}
		closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
		ffi_prep_cif(&t->cif, FFI_DEFAULT_ABI, n + 2, ffiType(t->ret), t->types);
		ffi_prep_closure_loc(closure, &t->cif, forward, t, code);
		native.name = (char *)name;
		native.signature = desc;
		native.fnPtr = code;
		(*env)->RegisterNatives(env, binding, &native, 1);
	}
	(*env)->ReleaseStringUTFChars(env, jname, name);
}

static void bindClass(JNIEnv *env, const char *bindingName)
{
	char standInName[512];
	jclass binding, standIn;
	jobjectArray methods;
	int n, i;

	snprintf(standInName, sizeof standInName, "%.*sStandIn",
		(int)(strlen(bindingName) - strlen("Native")), bindingName);
	binding = (*env)->FindClass(env, bindingName);
	standIn = binding == NULL ? NULL : (*env)->FindClass(env, standInName);
	if (standIn == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	standIn = (*env)->NewGlobalRef(env, standIn);
	methods = (*env)->CallObjectMethod(env, binding, classGetDeclaredMethods);
	n = (*env)->GetArrayLength(env, methods);
	for (i = 0; i < n; i++) {
		jobject m;

		(*env)->PushLocalFrame(env, 64);
		m = (*env)->GetObjectArrayElement(env, methods, i);
		if ((*env)->CallStaticBooleanMethod(env, modifierClass, modifierIsNative,
				(*env)->CallIntMethod(env, m, methodGetModifiers))) {
			bindMethod(env, binding, standIn, m);
		}
		(*env)->PopLocalFrame(env, NULL);
	}
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass classClass, methodClass;
	int b;

	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) {
		return JNI_ERR;
	}
	classClass = (*env)->FindClass(env, "java/lang/Class");
	methodClass = (*env)->FindClass(env, "java/lang/reflect/Method");
	modifierClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/reflect/Modifier"));
	classGetName = (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;");
	classIsPrimitive = (*env)->GetMethodID(env, classClass, "isPrimitive", "()Z");
	classGetDeclaredMethods = (*env)->GetMethodID(env, classClass, "getDeclaredMethods",
		"()[Ljava/lang/reflect/Method;");
	methodGetName = (*env)->GetMethodID(env, methodClass, "getName", "()Ljava/lang/String;");
	methodGetModifiers = (*env)->GetMethodID(env, methodClass, "getModifiers", "()I");
	methodGetParameterTypes = (*env)->GetMethodID(env, methodClass, "getParameterTypes",
		"()[Ljava/lang/Class;");
	methodGetReturnType = (*env)->GetMethodID(env, methodClass, "getReturnType", "()Ljava/lang/Class;");
	modifierIsNative = (*env)->GetStaticMethodID(env, modifierClass, "isNative", "(I)Z");
	for (b = 0; bindings[b] != NULL; b++) {
		bindClass(env, bindings[b]);
	}
	return JNI_VERSION_1_6;
}
