// Stand-in for the MenuDrawer library (com.menucontroller.drawermenu.library, not served by any
// registry): of it the code uses only ScreenInfo, the screen measures that it sizes its drawers by.
package com.menucontroller.drawermenu.library;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class MenuDrawer {

    private MenuDrawer() {
    }

    public static final class ScreenInfo {

        private ScreenInfo() {
        }

        /** In pixels. */
        public static int getScreenWidth(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.widthPixels;
        }

        /** In pixels. */
        public static int getScreenHeight(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.heightPixels;
        }

        /** The screen's size class: 1 small, 2 normal, 3 large, 4 extra large (0 if unknown). */
        public static int getDeviceIndex(Context context) {
            return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        }
    }
}
