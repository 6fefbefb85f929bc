/*
 * Lets every Glide load result pass through. Both callbacks return false, so Glide goes on to
 * notify the target; in BitmapRequest, that target is where success, retry and failure are
 * handled.
 */
package com.zentalia.app.glide.request

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class BitmapRequestListener internal constructor() : RequestListener<Bitmap> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: Bitmap, model: Any,
        target: Target<Bitmap>?, dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
