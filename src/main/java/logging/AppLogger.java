/*
 * A static front for DebugLog whose many names fall onto five levels. d, debug, log, logDebug,
 * print and a write debug; i, info, logInfo and f write info; e, error and logError write error;
 * warn and verbose have one name each. Nothing is filtered or formatted here, so tag and message
 * reach DebugLog as they were passed.
 */
package logging;

import android.content.Context;

import app.log2.DebugLog;
import config.AppLogTagUtil;

/**
 * The app's log: each level goes to {@link DebugLog}, which writes only while debug logging is on.
 * A message without a tag is logged under the UI tag.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void d(String tag, String msg) {
        DebugLog.logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        DebugLog.logDebug(tag, msg);
    }

    /**
     * The one-argument forms fill in AppLogTagUtil.LogTag, so debug("x") is the same call as
     * debug(AppLogTagUtil.LogTag, "x").
     */
    public static void debug(String msg) {
        DebugLog.logDebug(AppLogTagUtil.LogTag, msg);
    }

    public static void log(String tag, String msg) {
        DebugLog.logDebug(tag, msg);
    }

    public static void log(String msg) {
        DebugLog.logDebug(AppLogTagUtil.LogTag, msg);
    }

    public static void logDebug(String tag, String msg) {
        DebugLog.logDebug(tag, msg);
    }

    public static void print(String tag, String msg) {
        DebugLog.logDebug(tag, msg);
    }

    public static void a(String tag, String msg) {
        DebugLog.logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        DebugLog.logInfo(tag, msg);
    }

    public static void info(String tag, String msg) {
        DebugLog.logInfo(tag, msg);
    }

    public static void info(String msg) {
        DebugLog.logInfo(AppLogTagUtil.LogTag, msg);
    }

    public static void logInfo(String tag, String msg) {
        DebugLog.logInfo(tag, msg);
    }

    /**
     * f writes at info level, the same as i.
     */
    public static void f(String tag, String msg) {
        DebugLog.logInfo(tag, msg);
    }

    public static void e(String tag, String msg) {
        DebugLog.logError(tag, msg);
    }

    public static void error(String tag, String msg) {
        DebugLog.logError(tag, msg);
    }

    public static void logError(String tag, String msg) {
        DebugLog.logError(tag, msg);
    }

    /**
     * warn and verbose have no one-argument form, so a caller without a tag must pass one itself.
     */
    public static void warn(String tag, String msg) {
        DebugLog.logWarn(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        DebugLog.logVerbose(tag, msg);
    }

    /** Stops the log service and flushes what is queued, as the app exits. */
    public static void release(Context context) {
        // The only member that takes a Context, because stopping the service goes through DebugLog
        // with it.
        DebugLog.stopLogService(context);
    }
}
