/*
 * Debug, info and error entry points that take a tag and message; each only tests the message for
 * emptiness and writes nothing.
 */
package app.locale2;

import android.text.TextUtils;

public class DebugLog {

    // Output is disabled; messages are discarded.
    public static void logDebug(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {

        }
    }

    public static void logInfo(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {

        }
    }

    public static void logError(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {

        }
    }
}
