/*
 * Stands in for Fresco's `imagepipeline` native library, which ships only as Android builds: a
 * host build of the six natives of com.facebook.imagepipeline.memory.NativeMemoryChunk (Fresco
 * 2.5.0), which keeps encoded images in native memory. Built by scripts/prepare-android.sh into
 * the tests' library path; not part of the app.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define PTR(p) ((void *) (intptr_t) (p))

JNIEXPORT jlong JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeAllocate(JNIEnv *env, jclass clazz, jint size) {
    return (jlong) (intptr_t) malloc((size_t) size);
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeFree(JNIEnv *env, jclass clazz, jlong ptr) {
    free(PTR(ptr));
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyToByteArray(
        JNIEnv *env, jclass clazz, jlong ptr, jbyteArray array, jint offset, jint count) {
    (*env)->SetByteArrayRegion(env, array, offset, count, (const jbyte *) PTR(ptr));
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyFromByteArray(
        JNIEnv *env, jclass clazz, jlong ptr, jbyteArray array, jint offset, jint count) {
    (*env)->GetByteArrayRegion(env, array, offset, count, (jbyte *) PTR(ptr));
}

JNIEXPORT void JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeMemcpy(
        JNIEnv *env, jclass clazz, jlong dst, jlong src, jint count) {
    memmove(PTR(dst), PTR(src), (size_t) count);
}

JNIEXPORT jbyte JNICALL
Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeReadByte(JNIEnv *env, jclass clazz, jlong ptr) {
    return *(jbyte *) PTR(ptr);
}
