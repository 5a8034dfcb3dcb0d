/*
 * Forwards each tag and message to the android.util.Log method of the same level. String.valueOf
 * turns a null tag or message into the text "null" instead of passing null to the platform log.
 */
package com.umeng.comm.core.utils;

/** The community's log, written to android.util.Log. */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        // The throwable is passed through unchanged, so the platform log appends its stack trace
        // after the message.
        android.util.Log.e(String.valueOf(tag), String.valueOf(msg), tr);
    }
}
