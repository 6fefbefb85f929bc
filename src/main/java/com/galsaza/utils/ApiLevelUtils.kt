/*
 * Reports whether the device runs Android 12 (API level S) or later.
 */
package com.galsaza.utils

import android.os.Build

object ApiLevelUtils {

    val isAndroid12OrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
