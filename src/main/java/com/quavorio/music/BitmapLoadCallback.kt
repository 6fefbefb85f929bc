/*
 * Callback for the result of loading a bitmap, reporting the URL either way.
 */
package com.quavorio.music

import android.graphics.Bitmap

interface BitmapLoadCallback {
    fun onImageLoaded(bitmap: Bitmap?, url: String?)
    fun onError(url: String?)
}
