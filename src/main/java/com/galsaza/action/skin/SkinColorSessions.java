/*
 * Persists the current skin settings (resource path, package name, skin type and an APK-copied
 * flag) in one private SharedPreferences file, each value with its own save/get pair, and maps a
 * skin type to a skin APK path. Every accessor opens the file through
 * ZentaliaApplication.instance, so that instance must be set before any call.
 */
package com.galsaza.action.skin;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsaza.app.ZentaliaApplication;

import java.io.Serializable;

public class SkinColorSessions implements Serializable {
    /**
     * Keys inside the skin_sharedPref file; changing a key string leaves values stored under the
     * old key unreadable.
     */
    static final String SKIN_DIR_PATH = "skin_path";
    public static String APK_COPY_STATES = "apk_copy_states";
    static final String CURR_SKIN_TYPE = "skin_type";
    static final String SKIN_PACK_NAME = "skin_packname";
    static final String skin_sharedPref = "skin_sharedPref";

    /**
     * Writes with commit(), which blocks until the value is stored; its success result is ignored.
     */
    public static void saveSkinResourcePath(String path) {
        Context context = getContext();
        getContext();
        SharedPreferences mSP = context.getSharedPreferences(skin_sharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSP.edit();
        mEditor.putString(SKIN_DIR_PATH, path);
        mEditor.commit();
    }

    /**
     * Returns an empty string when no path has been saved.
     */
    public static String getSkinResourcePath() {
        Context context = getContext();
        getContext();
        SharedPreferences mSP = context.getSharedPreferences(skin_sharedPref, Context.MODE_PRIVATE);
        return mSP.getString(SKIN_DIR_PATH, "");
    }


    public static void saveApkCopyStates(boolean copyed) {
        Context context = getContext();
        getContext();
        SharedPreferences mSP = context.getSharedPreferences(skin_sharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSP.edit();
        mEditor.putBoolean(APK_COPY_STATES, copyed);
        mEditor.commit();
    }

    /**
     * Returns false until saveApkCopyStates has stored a value.
     */
    public static boolean getApkCopyStates() {
        Context context = getContext();
        getContext();
        SharedPreferences mSP = context.getSharedPreferences(skin_sharedPref, Context.MODE_PRIVATE);
        return mSP.getBoolean(APK_COPY_STATES, false);
    }

    public static void saveSkinPackName(String packName) {
        Context context = getContext();
        getContext();
        SharedPreferences mSP = context.getSharedPreferences(skin_sharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSP.edit();
        mEditor.putString(SKIN_PACK_NAME, packName);
        mEditor.commit();
    }

    public static String getSkinPackName() {
        Context context = getContext();
        getContext();
        SharedPreferences mSP = context.getSharedPreferences(skin_sharedPref, Context.MODE_PRIVATE);
        return mSP.getString(SKIN_PACK_NAME, "");
    }

    public static void saveSkinType(int skinType) {
        Context context = getContext();
        getContext();
        SharedPreferences mSP = context.getSharedPreferences(skin_sharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSP.edit();
        mEditor.putInt(CURR_SKIN_TYPE, skinType);
        mEditor.commit();
    }

    /**
     * Defaults to 0 when unset, which getSkinPath maps to the black skin APK.
     */
    public static int getSkinType() {
        Context context = getContext();
        getContext();
        SharedPreferences mSP = context.getSharedPreferences(skin_sharedPref, Context.MODE_PRIVATE);
        return mSP.getInt(CURR_SKIN_TYPE, 0);
    }

    /**
     * Every accessor takes its Context from this; a null instance makes the getSharedPreferences
     * call throw NullPointerException.
     */
    public static ZentaliaApplication getContext() {
        return ZentaliaApplication.instance;
    }

    /**
     * Types 0, 1 and 2 map to the black, violet and white APK file names under
     * SkinFileDirs.skinDir; for example type 1 gives skinDir followed by skin_violet.apk.
     */
    public static String getSkinPath(int skinType) {
        if (skinType == 0)
            return SkinFileDirs.skinDir + "skin_black.apk";
        else if (skinType == 1)
            return SkinFileDirs.skinDir + "skin_violet.apk";
        else if (skinType == 2)
            return SkinFileDirs.skinDir + "skin_white.apk";
        // Any other type has no path, so callers must handle null.
        return null;
    }
}
