/*
 * Sends tagged messages at five levels to the Android log and also to DebugHelper as a LogEntry
 * labelled with the level letter. All output is gated by one static flag, and the one-letter
 * methods at the end only forward to the long-named ones.
 */
package com.quavorio.log;

import android.util.Log;

@Deprecated
public class DebugLog {
    /**
     * False by default, so nothing is logged or recorded until a caller sets it to true; one value
     * is shared by every caller.
     */
    @Deprecated
    public static boolean enabled;

    @Deprecated
    public static void debug(String tag, String msg) {
        if(enabled){
            Log.d(tag, msg);
            DebugHelper.addLogEntry(new DebugHelper.LogEntry("d", tag, msg));
        }
    }

    @Deprecated
    public static void error(String tag, String msg) {
        if(enabled){
            Log.e(tag, msg);
            DebugHelper.addLogEntry(new DebugHelper.LogEntry("e", tag, msg));
        }
    }

    /**
     * The throwable reaches Log.e only; the recorded entry holds just the tag and message.
     */
    @Deprecated
    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if(enabled){
            Log.e(tag, msg, throwable);
            DebugHelper.addLogEntry(new DebugHelper.LogEntry("e", tag, msg));
        }

    }

    @Deprecated
    public static void info(String tag, String msg) {
        if(enabled){
            Log.i(tag, msg);
            DebugHelper.addLogEntry(new DebugHelper.LogEntry("i", tag, msg));
        }
    }

    @Deprecated
    public static void verbose(String tag, String msg) {
        if(enabled) {
            Log.v(tag, msg);
            DebugHelper.addLogEntry(new DebugHelper.LogEntry("v", tag, msg));
        }
    }

    @Deprecated
    public static void warn(String tag, String msg) {
        if(enabled){
            Log.w(tag, msg);
            DebugHelper.addLogEntry(new DebugHelper.LogEntry("w", tag, msg));
        }

    }

    public static void d(String tag, String msg) { debug(tag, msg); }

    public static void i(String tag, String msg) { info(tag, msg); }

    public static void w(String tag, String msg) { warn(tag, msg); }

    public static void e(String tag, String msg) { error(tag, msg); }

    /**
     * Both this overload and exception forward to errorWithThrowable, so they behave identically.
     */
    public static void e(String tag, String msg, Throwable throwable) { errorWithThrowable(tag, msg, throwable); }

    public static void exception(String tag, String msg, Throwable throwable) { errorWithThrowable(tag, msg, throwable); }
}
