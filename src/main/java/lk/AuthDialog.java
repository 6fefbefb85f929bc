package lk;

import android.content.Context;

/**
 * Written from its one caller, a log line of ReenableAllApsWhenNetworkStateChanged. It gives
 * that line an empty string as the device info.
 */
public class AuthDialog {

    public static String getDeviceInfo(Context context) {
        return "";
    }
}
