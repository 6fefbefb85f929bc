package com.galsaza.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsaza.app.ZentaliaApplication;

/**
 * First-run flags kept in SharedPreferences: whether the app runs for the first time, and whether
 * each numbered prompt is still to be shown. Every flag is true until it is written.
 */
public class AppFirstTimeSessions {

    private static SharedPreferences prefs() {
        return ZentaliaApplication.instance.getSharedPreferences("App_First_Time_Sessions", Context.MODE_PRIVATE);
    }

    public static boolean getAppRunFirstStatus() {
        return prefs().getBoolean("App_Run_First_key", true);
    }

    public static void saveAppRunFirstStatus(boolean first) {
        prefs().edit().putBoolean("App_Run_First_key", first).commit();
    }

    /**
     * Each prompt has its own key: "Display_Prompt_Information_" followed by its index.
     */
    public static boolean getDisplayPromptInformation(int index) {
        return prefs().getBoolean("Display_Prompt_Information_" + index, true);
    }

    public static void setDisplayPromptInformation(int index, boolean display) {
        prefs().edit().putBoolean("Display_Prompt_Information_" + index, display).commit();
    }
}
