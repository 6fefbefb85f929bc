/*
 * Exposes static getters and setters over two SharedPreferences files, one holding privacy flags
 * and one holding device-info status strings keyed by path. The public methods delegate to the
 * private holders, and every write calls commit(), which writes synchronously; its success result
 * is not checked.
 */
package com.galsaza.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsaza.app.ZentaliaApplication;

/**
 * Static access to two SharedPreferences files. Each nested holder opens its file on first use,
 * which requires ZentaliaApplication.instance to be set.
 */
public class PrefsFacade {
    public static String getDeviceInfoStatus(String path) {
        return DeviceInfoPrefs.readStatus(path);
    }

    public static final boolean isPrivacyVisible() {
        return PrivacyPrefs.readPrivacyVisible();
    }

    public static void setAcceptPrivacy(boolean accept) {
        PrivacyPrefs.writeAcceptPrivacy(accept);
    }

    public static void setDeviceInfoStatus(String path, String status) {
        DeviceInfoPrefs.writeStatus(path, status);
    }

    public static final void setPrivacyVisible(boolean visible) {
        PrivacyPrefs.writePrivacyVisible(visible);
    }

    private static final class PrivacyPrefs {
        static final SharedPreferences prefs = ZentaliaApplication.instance.getSharedPreferences("Privacy_Status_Visible", Context.MODE_PRIVATE);

        public static final boolean readPrivacyVisible() {
            // Reads true until false has been stored with setPrivacyVisible.
            return prefs.getBoolean("Privacy_Visible_key", true);
        }

        public static final void writePrivacyVisible(boolean visible) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("Privacy_Visible_key", visible);
            editor.commit();
        }

        public static void writeAcceptPrivacy(boolean bAccept) {
            SharedPreferences.Editor editor = prefs.edit();
            // Stored under its own key in the same file as the visibility flag.
            editor.putBoolean("Accept_Privacy", bAccept);
            editor.commit();
        }
    }

    private static final class DeviceInfoPrefs {
        static final SharedPreferences prefs = ZentaliaApplication.instance.getSharedPreferences("device_info_sp", Context.MODE_PRIVATE);

        public static final String readStatus(String path) {
            // The key is the prefix plus path, e.g. path "/a" uses "device_info_status/a"; a path
            // never written yields the empty string.
            return prefs.getString("device_info_status" + path, "");
        }

        public static final void writeStatus(String path, String status) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("device_info_status" + path, status);
            editor.commit();
        }
    }
}
