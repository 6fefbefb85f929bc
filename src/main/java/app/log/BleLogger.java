/*
 * Writes non-null warning messages to the Android log under one fixed tag, but only while the
 * public enabled flag is set.
 */
package app.log;

import android.util.Log;

public final class BleLogger {
    public static boolean enabled = true;
    private static String tag = "FastBle";

    public static void logWarning(String msg) {
        if (enabled && msg != null) {
            Log.w(tag, msg);
        }
    }
}
