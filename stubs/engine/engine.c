/*
 * Stand-in for the game's C++ engine (libgame.so), which is not part of this project.
 * It implements every native method of the Java side; each call prints one line through
 * Java's System.out, naming the method and its arguments. Methods that return give 0 or "".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void say(JNIEnv *env, const char *line)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, println, text);
    (*env)->DeleteLocalRef(env, text);
}

/* Prints a line of numbers, as printf formats them. */
static void sayFormatted(JNIEnv *env, const char *format, ...)
{
    char line[128];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    say(env, line);
}

/* Prints prefix, the Java string and suffix as one line. */
static void sayText(JNIEnv *env, const char *prefix, jstring value, const char *suffix)
{
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : "null";
    size_t size = strlen(prefix) + strlen(chars) + strlen(suffix) + 1;
    char *line = malloc(size);
    snprintf(line, size, "%s%s%s", prefix, chars, suffix);
    say(env, line);
    free(line);
    if (value) {
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

JNIEXPORT void JNICALL Java_com_utils_EventSender_nativeEventToCPP(JNIEnv *env, jclass cls, jstring content)
{
    sayText(env, "engine <- ", content, "");
}

JNIEXPORT jstring JNICALL Java_com_utils_EventSender_nativegetCPPInfo(JNIEnv *env, jclass cls, jstring content)
{
    sayText(env, "engine: getCPPInfo(", content, ")");
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_IxteBex_TQSensorAdapter_SensorEvent(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
    sayFormatted(env, "engine: SensorEvent(%g, %g, %g)", x, y, z);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_IxteBex_TQWebAdapter_TQWebEvent(JNIEnv *env, jclass cls, jint eventId, jint wParam, jint lParam)
{
    sayFormatted(env, "engine: TQWebEvent(%d, %d, %d)", eventId, wParam, lParam);
    return 0;
}

JNIEXPORT void JNICALL Java_com_IxteBex_tqEditBoxDialog_SendInputFinish(JNIEnv *env, jclass cls, jint button)
{
    sayFormatted(env, "engine: SendInputFinish(%d)", button);
}

JNIEXPORT void JNICALL Java_com_IxteBex_C3GLSurfaceView_nativeInit(JNIEnv *env, jclass cls)
{
    say(env, "engine: nativeInit()");
}

JNIEXPORT void JNICALL Java_com_IxteBex_C3GLSurfaceView_nativeResize(JNIEnv *env, jclass cls, jint width, jint height)
{
    sayFormatted(env, "engine: nativeResize(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_IxteBex_C3GLSurfaceView_nativeRender(JNIEnv *env, jclass cls)
{
    say(env, "engine: nativeRender()");
}

JNIEXPORT void JNICALL Java_com_IxteBex_C3GLSurfaceView_nativeInsertText(JNIEnv *env, jclass cls, jstring text)
{
    sayText(env, "engine: nativeInsertText(", text, ")");
}

JNIEXPORT void JNICALL Java_com_IxteBex_C3GLSurfaceView_nativeDeleteBackward(JNIEnv *env, jclass cls)
{
    say(env, "engine: nativeDeleteBackward()");
}
