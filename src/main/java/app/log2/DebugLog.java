/*
 * Logging helper gated by a shared DebugInfoItem. Each level method returns at once while that
 * item is null or its debug flag is off. Otherwise it prints to logcat at the matching level and,
 * when user-filter logging is on, passes a level letter to writeLog, which keeps only tags that
 * isTagEnabled finds in the item's tag list. stopLogService stops LogCatService and queues a flush
 * on the single-thread executor.
 */
package app.log2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.libdebug.DebugInfoItem;
import com.libdebug.LogCatService;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DebugLog {
    private static SimpleDateFormat dateFormat;
    private static DebugInfoItem debugInfo;
    private static ExecutorService executor;
    private static Queue<String> logQueue;

    static {
        DebugLog.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        DebugLog.debugInfo = null;
        DebugLog.logQueue = null;
        // A single worker thread, so flushes submitted through flushAsync run one after another,
        // never concurrently.
        DebugLog.executor = Executors.newSingleThreadExecutor();
    }

    static void flush() {
        drainQueue();
    }

    /**
     * Both checks come first so that a disabled item does no logcat or file work. The other level
     * methods follow the same pattern.
     */
    public static void logDebug(final String tag, final String msg) {
        if (DebugLog.debugInfo == null) {
            return;
        }
        if (!DebugLog.debugInfo.isbDebug()) {
            return;
        }
        Log.d(tag, msg);
        if (DebugLog.debugInfo.isbWriteUserFilterLog()) {
            writeLog('D', tag, msg);
        }
    }

    public static void logError(final String tag, final String msg) {
        if (DebugLog.debugInfo == null) {
            return;
        }
        if (!DebugLog.debugInfo.isbDebug()) {
            return;
        }
        Log.e(tag, msg);
        if (DebugLog.debugInfo.isbWriteUserFilterLog()) {
            writeLog('E', tag, msg);
        }
    }

    /**
     * Returns right away. The user-filter flag is read again on the worker thread when the task
     * runs.
     */
    public static void flushAsync() {
        DebugLog.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.debugInfo.isbWriteUserFilterLog()) {
                    flush();
                }
            }
        });
    }

    private static void drainQueue() {
        final StringBuilder sb = new StringBuilder();
        final Iterator<String> iterator = DebugLog.logQueue.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
        }
        throw null;
    }

    public static DebugInfoItem getDebugInfo() {
        return DebugLog.debugInfo;
    }

    public static void logInfo(final String tag, final String msg) {
        if (DebugLog.debugInfo == null) {
            return;
        }
        if (!DebugLog.debugInfo.isbDebug()) {
            return;
        }
        Log.i(tag, msg);
        if (DebugLog.debugInfo.isbWriteUserFilterLog()) {
            writeLog('I', tag, msg);
        }
    }

    /**
     * Matching uses exact, case-sensitive equals. A null or empty tag, a missing item or an empty
     * tag list all give false, so with no tags configured nothing reaches appendLog.
     */
    private static boolean isTagEnabled(final String tag) {
        if (DebugLog.debugInfo == null) {
            return false;
        }
        if (tag == null || tag.length() == 0) {
            return false;
        }
        final List<String> mTags = DebugLog.debugInfo.getmTags();
        if (mTags == null || mTags.size() == 0) {
            return false;
        }
        for (int size = mTags.size(), i = 0; i < size; ++i) {
            if (mTags.get(i).equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing without a context or while the debug item is null or off. The two flags are
     * checked independently, so either step may run alone.
     */
    public static void stopLogService(final Context context) {
        if (context == null) {
            return;
        }
        if (DebugLog.debugInfo == null) {
            return;
        }
        if (!DebugLog.debugInfo.isbDebug()) {
            return;
        }
        if (DebugLog.debugInfo.isbWriteSysFilterLog()) {
            context.stopService(new Intent(context, LogCatService.class));
        }
        if (DebugLog.debugInfo.isbWriteUserFilterLog()) {
            flushAsync();
        }
    }

    public static void logVerbose(final String tag, final String msg) {
        if (DebugLog.debugInfo == null) {
            return;
        }
        if (!DebugLog.debugInfo.isbDebug()) {
            return;
        }
        Log.v(tag, msg);
        if (DebugLog.debugInfo.isbWriteUserFilterLog()) {
            writeLog('V', tag, msg);
        }
    }

    public static void logWarn(final String tag, final String msg) {
        if (DebugLog.debugInfo == null) {
            return;
        }
        if (!DebugLog.debugInfo.isbDebug()) {
            return;
        }
        Log.w(tag, msg);
        if (DebugLog.debugInfo.isbWriteUserFilterLog()) {
            writeLog('W', tag, msg);
        }
    }

    /**
     * The level is the letter D, E, I, V or W chosen by the public methods. The message goes on to
     * appendLog only when its tag is enabled.
     */
    private static void writeLog(final char level, final String tag, final String msg) {
        if (DebugLog.debugInfo == null) {
            return;
        }
        if (!isTagEnabled(tag)) {
            return;
        }
        appendLog(level, tag, msg);
    }

    private static void appendLog(final char level, final String tag, final String msg) {
    }
}
