#include <jni.h>

/* MORE_URL is a build setting (pom.xml: moreapps.url). */
JNIEXPORT jstring JNICALL
Java_com_tormebex_kpopwastickers_kpopstickersforwhatsapp_KpopMoreActivity_MoreUrl(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, MORE_URL);
}
