/*
 * Stand-in for the native "keys" library (libkeys.so) that udin v3 Config.getNativeKey() loads.
 * The key is never in this code: it is read at run time from the Java system property
 * "udin.key" (e.g. -Dudin.key=...), the same setting the wallet stand-in checks signatures with.
 * Unset or empty gives null.
 * Built by build.sh in this folder.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_draritor_ownNgobrol2_module_udin_mvp_v3_Config_getNativeKey(JNIEnv *env, jclass clazz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
        "(Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) return NULL;
    jstring name = (*env)->NewStringUTF(env, "udin.key");
    if (name == NULL) return NULL;
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name);
    (*env)->DeleteLocalRef(env, name);
    if ((*env)->ExceptionCheck(env) || value == NULL) return NULL;
    if ((*env)->GetStringLength(env, value) == 0) {
        (*env)->DeleteLocalRef(env, value);
        return NULL;
    }
    return value;
}
