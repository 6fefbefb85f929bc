/*
 * Converts dp to px by multiplying by display density, e.g. 10 at density 2 is 20.
 */
package com.quavorio.partyband.widget

import android.content.Context

/*** @desc dp/px转换*/

inline fun Float.dpToPx(context: Context): Float = this * context.resources.displayMetrics.density

object DisplayUtils {
    fun dpToPx(value: Float, context: Context): Float = value.dpToPx(context)
}
