/*
 * Identifies three soundbar models by an exact, case-sensitive comparison of a device name against
 * fixed model strings.
 */
package com.galsaza.utils;

import android.text.TextUtils;

public class SoundbarModelChecker {

    public static boolean isSoundbarAlpha(String deviceName) {
        return equalsDeviceName(deviceName, "ACME SB ALPHA");
    }

    public static boolean isSoundbarBeta(String deviceName) {
        return equalsDeviceName(deviceName, "ACME SB BETA");
    }

    public static boolean isSoundbarGamma(String deviceName) {
        return equalsDeviceName(deviceName, "ACME SB GAMMA");
    }

    /**
     * TextUtils.equals handles null, so a null deviceName never matches these non-null targets.
     */
    private static boolean equalsDeviceName(String deviceName, String targetName) {
        return TextUtils.equals(deviceName, targetName);
    }
}
