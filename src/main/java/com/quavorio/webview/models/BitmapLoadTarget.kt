/*
 * Bridges a Glide bitmap load to a suspended coroutine. Glide calls back into this target, and
 * each callback resumes the continuation: with the decoded bitmap on success, or with null when
 * the load fails or is cleared.
 */
package com.quavorio.webview.models

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.CancellableContinuation

class BitmapLoadTarget(
    val tag: String,
    private val continuation: CancellableContinuation<Bitmap?>,
    private val uri: String,
) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        // A clear can arrive after onResourceReady has already resumed the continuation, so this
        // check skips a second resume.
        if (!continuation.isCompleted) {
            Tools.safeResume(continuation, null)
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        DebugLog2.warn(tag) { "loadUriAsBitmap() >>> load fail:$uri." }
        if (!continuation.isCompleted) {
            Tools.safeResume(continuation, null)
        }
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        DebugLog2.debug(tag) {
            "loadUriAsBitmap() >>> load success. bitmap.size[${resource.byteCount}]. uri:$uri."
        }
        Tools.safeResume(continuation, resource)
    }
}
