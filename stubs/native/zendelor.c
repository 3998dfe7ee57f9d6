/*
 * Stand-in for the native half of the ZendeLor gomobile library (libgojni.so; its Go source is
 * absent). Loaded by go.Seq (System.loadLibrary("gojni")). It implements what api/Shop_API asks
 * of ZendeLor: ZendeLor_2._init / init(String) / api(), ApiToko.__New and
 * ApiToko.registerUser(appVersion, cobrandId, name, phone, resource). registerUser hands the HTTP
 * work back to Java: ZendeLor.RegisterHttp.register (stubs/java/ZendeLor/RegisterHttp.java) posts
 * the registration to the shop API's /register/ and returns its JSON reply.
 * The other natives of the ZendeLor proxies (RegisterRequest, RegisterResponse, User,
 * ErrorResponse) are called by nothing and are not implemented.
 * Built by build.sh in this folder.
 */
#include <jni.h>
#include <pthread.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* The value last given to ZendeLor_2.init (a global ref to a java.lang.String), or NULL. */
static jobject init_value = NULL;
/* Reference numbers handed out for native-side objects; the API object keeps one for good. */
static jint next_refnum = 1;
static jint api_refnum = 0;

static jclass register_http_class = NULL;
static jmethodID register_http_method = NULL;
static jclass api_toko_class = NULL;
static jmethodID api_toko_ctor = NULL;

static jint new_refnum(void) {
    pthread_mutex_lock(&lock);
    jint refnum = next_refnum++;
    pthread_mutex_unlock(&lock);
    return refnum;
}

/* Looks up the Java classes and methods the library calls; run once from ZendeLor_2's initializer. */
JNIEXPORT void JNICALL Java_ZendeLor_ZendeLor_12__1init(JNIEnv *env, jclass clazz) {
    jclass local = (*env)->FindClass(env, "ZendeLor/RegisterHttp");
    if (local == NULL) return; /* NoClassDefFoundError is pending */
    register_http_class = (jclass) (*env)->NewGlobalRef(env, local);
    (*env)->DeleteLocalRef(env, local);
    register_http_method = (*env)->GetStaticMethodID(env, register_http_class, "register",
        "(Ljava/lang/String;Ljava/lang/String;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (register_http_method == NULL) return;

    local = (*env)->FindClass(env, "ZendeLor/ApiToko");
    if (local == NULL) return;
    api_toko_class = (jclass) (*env)->NewGlobalRef(env, local);
    (*env)->DeleteLocalRef(env, local);
    api_toko_ctor = (*env)->GetMethodID(env, api_toko_class, "<init>", "(I)V");
}

/* Keeps the value (the app passes its build type) for the requests that follow. */
JNIEXPORT void JNICALL Java_ZendeLor_ZendeLor_12_init(JNIEnv *env, jclass clazz, jstring value) {
    jobject fresh = value != NULL ? (*env)->NewGlobalRef(env, value) : NULL;
    pthread_mutex_lock(&lock);
    jobject old = init_value;
    init_value = fresh;
    pthread_mutex_unlock(&lock);
    if (old != NULL) (*env)->DeleteGlobalRef(env, old);
}

/* The library's API object: one reference number for the process, a new proxy per call. */
JNIEXPORT jobject JNICALL Java_ZendeLor_ZendeLor_12_api(JNIEnv *env, jclass clazz) {
    if (api_toko_class == NULL || api_toko_ctor == NULL) {
        jclass err = (*env)->FindClass(env, "java/lang/IllegalStateException");
        if (err != NULL) (*env)->ThrowNew(env, err, "ZendeLor is not initialised");
        return NULL;
    }
    pthread_mutex_lock(&lock);
    if (api_refnum == 0) api_refnum = next_refnum++;
    jint refnum = api_refnum;
    pthread_mutex_unlock(&lock);
    return (*env)->NewObject(env, api_toko_class, api_toko_ctor, refnum);
}

JNIEXPORT jint JNICALL Java_ZendeLor_ApiToko__1_1New(JNIEnv *env, jclass clazz) {
    return new_refnum();
}

JNIEXPORT jstring JNICALL Java_ZendeLor_ApiToko_registerUser(JNIEnv *env, jobject self, jstring appVersion,
        jlong cobrandId, jstring name, jstring phone, jstring resource) {
    if (register_http_class == NULL || register_http_method == NULL) {
        jclass err = (*env)->FindClass(env, "java/lang/IllegalStateException");
        if (err != NULL) (*env)->ThrowNew(env, err, "ZendeLor is not initialised");
        return NULL;
    }
    pthread_mutex_lock(&lock);
    jobject value = init_value != NULL ? (*env)->NewLocalRef(env, init_value) : NULL;
    pthread_mutex_unlock(&lock);
    jstring reply = (jstring) (*env)->CallStaticObjectMethod(env, register_http_class, register_http_method,
        value, appVersion, cobrandId, name, phone, resource);
    if (value != NULL) (*env)->DeleteLocalRef(env, value);
    return reply; /* NULL with the Java exception pending if register threw */
}
