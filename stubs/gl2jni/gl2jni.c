/*
 * Stand-in for the game engine (libgl2jni), which is not rebuilt (see README). Each native method
 * of com.telneza.Jnilib.GL2JNILib prints its name and arguments on one line to stderr (through
 * System.err, so the JVM's own stderr stream carries it) and returns.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *fmt, ...)
{
	char line[256];
	va_list args;
	va_start(args, fmt);
	vsnprintf(line, sizeof line, fmt, args);
	va_end(args);
	jclass systemClass = (*env)->FindClass(env, "java/lang/System");
	jfieldID errField = (*env)->GetStaticFieldID(env, systemClass, "err", "Ljava/io/PrintStream;");
	jobject err = (*env)->GetStaticObjectField(env, systemClass, errField);
	jclass printClass = (*env)->GetObjectClass(env, err);
	jmethodID println = (*env)->GetMethodID(env, printClass, "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

#define NO_ARGS(name) \
	JNIEXPORT void JNICALL Java_com_telneza_Jnilib_GL2JNILib_##name(JNIEnv *env, jclass cls) \
	{ \
		say(env, "GL2JNILib." #name "()"); \
	}

NO_ARGS(Destroy)
NO_ARGS(Init)
NO_ARGS(Step)
NO_ARGS(ResetGL)
NO_ARGS(Pause)
NO_ARGS(Resume)
NO_ARGS(successed)
NO_ARGS(success)
NO_ARGS(fali)

JNIEXPORT void JNICALL Java_com_telneza_Jnilib_GL2JNILib_Resize(JNIEnv *env, jclass cls, jint width, jint height)
{
	say(env, "GL2JNILib.Resize(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_telneza_Jnilib_GL2JNILib_AddCoin(JNIEnv *env, jclass cls, jint award)
{
	say(env, "GL2JNILib.AddCoin(%d)", award);
}

JNIEXPORT void JNICALL Java_com_telneza_Jnilib_GL2JNILib_onEvent(JNIEnv *env, jclass cls, jobject event)
{
	jclass eventClass = (*env)->GetObjectClass(env, event);
	jint action = (*env)->GetIntField(env, event, (*env)->GetFieldID(env, eventClass, "mAction", "I"));
	jfloat x = (*env)->GetFloatField(env, event, (*env)->GetFieldID(env, eventClass, "mX", "F"));
	jfloat y = (*env)->GetFloatField(env, event, (*env)->GetFieldID(env, eventClass, "mY", "F"));
	say(env, "GL2JNILib.onEvent(%d, %.1f, %.1f)", action, x, y);
}
