/*
 * Static forwarders to android.util.Log that hold no state and add no filtering, so every message
 * is written in any build. Short and long names are aliases for the same levels: d and debug, i
 * and info, w and warn, and e, error and exception each map to one Log call.
 */
package com.selnovo.tutan.utils;

/**
 * The app's logging front: both the short (d, i, w, e) and the long (debug, info, warn, error,
 * verbose, exception) names write to Android's log under the given tag.
 */
public final class Log {

    /**
     * Private so the class is used only through its static methods.
     */
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        android.util.Log.d(tag, message, throwable);
    }

    /**
     * Writes at Log.v, the lowest level, which has no short alias here.
     */
    public static void verbose(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public static void verbose(String tag, String message, Throwable throwable) {
        android.util.Log.v(tag, message, throwable);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void info(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void info(String tag, String message, Throwable throwable) {
        android.util.Log.i(tag, message, throwable);
    }

    /**
     * Warnings have no form that takes a throwable here.
     */
    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }

    public static void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }

    /**
     * Behaves exactly like error with a throwable, logging at error level.
     */
    public static void exception(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
