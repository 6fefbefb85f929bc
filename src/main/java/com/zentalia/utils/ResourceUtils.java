/*
 * Static shortcuts that read colors and pixel dimensions from the Resources held in
 * core.AppContext.AppContextHolder.
 */
package com.zentalia.utils;

import android.content.res.Resources;

public final class ResourceUtils {

    public static int getColor2(int colorId) {
        return getResources().getColor(colorId);
    }

    public static int getDimensionPixelSize2(int dimenId) {
        return getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Every helper here depends on that holder, so it must be set before any of them are called.
     */
    public static Resources getResources() {
        return core.AppContext.AppContextHolder;
    }
}
