/*
 * Debug log for the Wi-Fi helpers that prefixes every message; enabled starts false and no code
 * here changes it.
 */
package net.zennora;

import android.annotation.SuppressLint;
import android.util.Log;

@SuppressLint("MissingPermission")
public final class WifiLog {

    private static final String TAG = "b";

    private static boolean enabled = false;

    public static void log(String s) {
        if (enabled) {
            Log.d(TAG, "WifiUtils: " + s);
        }
    }

}
