/*
 * Abstract Bitmap result listener whose view property BackgroundDelegateContext2 reads to obtain a
 * Context.
 */
package com.zentalia.utils

import android.graphics.Bitmap
import android.view.View
import app.async.BaseResultListener

internal abstract class BackgroundDelegate : BaseResultListener<Bitmap>() {
    // 访问 view 总会抛出 NullPointerException
    val view: View
        get() {
            throw NullPointerException()
        }
}
