/*
 * Returns a named folder inside the app's external cache directory, creating it and any missing
 * parents if absent.
 */
package com.zentalia.belreno_library.utils.glide;

import android.content.Context;

import java.io.File;

public class CacheDirUtils {
    public static String cacheDirName = "cache_dir";
    public static File getOrCreateDir(Context context, String dir) {
        File cacheDir = new File(context.getExternalCacheDir(), dir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
