package lk;

import android.content.Context;

/**
 * Written from its one caller, a log line of ReenableAllApsWhenNetworkStateChanged. The tree does
 * not say what device info that line carried, so this gives an empty string.
 */
public class AuthDialog {

    public static String getDeviceInfo(Context context) {
        return "";
    }
}
