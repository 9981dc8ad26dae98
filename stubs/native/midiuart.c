/*
 * Stand-in for libmidiuart, the serial (UART) MIDI port that MidiPlayer opens with open(device,
 * baud, mode), writes with sendBytes(bytes) and closes with close(). There is no MIDI module here:
 * the port appends every byte it is sent to the file named by the Java system property
 * "midiuart.out", else by the environment variable MIDIUART_OUT; with neither, the bytes are
 * discarded. The device path, baud rate and mode are not used.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static FILE *port;

static const char *property(JNIEnv *env, const char *name, jstring *holder)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	*holder = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
	return *holder ? (*env)->GetStringUTFChars(env, *holder, NULL) : NULL;
}

JNIEXPORT jint JNICALL Java_tv_danmaku_ijk_media_player_MidiPlayer_open(JNIEnv *env, jclass cls, jstring device, jint baudrate, jint mode)
{
	jstring holder;
	const char *path = property(env, "midiuart.out", &holder);
	if (port)
		fclose(port);
	port = NULL;
	if (path) {
		port = fopen(path, "ab");
		(*env)->ReleaseStringUTFChars(env, holder, path);
	} else if (getenv("MIDIUART_OUT")) {
		port = fopen(getenv("MIDIUART_OUT"), "ab");
	} else {
		return 0;
	}
	return port ? 0 : -1;
}

JNIEXPORT void JNICALL Java_tv_danmaku_ijk_media_player_MidiPlayer_sendBytes(JNIEnv *env, jobject thiz, jbyteArray msg)
{
	jsize n = (*env)->GetArrayLength(env, msg);
	jbyte *bytes;
	if (!port || n <= 0)
		return;
	bytes = (*env)->GetByteArrayElements(env, msg, NULL);
	fwrite(bytes, 1, n, port);
	fflush(port);
	(*env)->ReleaseByteArrayElements(env, msg, bytes, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_tv_danmaku_ijk_media_player_MidiPlayer_close(JNIEnv *env, jobject thiz)
{
	if (port)
		fclose(port);
	port = NULL;
}
