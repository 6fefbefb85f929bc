/*
 * Converts dp to pixels by multiplying by the display density and cutting off the fraction. For
 * example, 10.3 dp at density 1.5 gives 15.45, which becomes 15.
 */
package com.zentalia.utils;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(float dpValue, Context context) {
        final float scale = getDensity(context);
        return (int) (dpValue * scale);
    }

    /**
     * Returns the display density of the given context.
     */
    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
