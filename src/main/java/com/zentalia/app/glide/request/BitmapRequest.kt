/*
 * Loads a bitmap with Glide and reports it to a BaseResultListener, retrying failed loads a
 * limited number of times. The start method builds a request and calls loadBitmap, which checks
 * the URL, counts the attempt and loads into the request itself as the Glide target. Failures and
 * clears come back through onLoadFailed, which either reloads or reports failure. Success and
 * failure callbacks are dispatched through CoroutineLauncher.launchInBackground.
 */
package com.zentalia.app.glide.request

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import core.AppContext
import app.async.BaseResultListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zentalia.utils.CoroutineLauncher

class BitmapRequest(
    private val url: String?,
    private val maxTryTimes: Int,
    private val needCache: Boolean,
    private val isCircle: Boolean,
    private val callback: BaseResultListener<Bitmap>
) : CustomTarget<Bitmap>() {
    private var retryCount = 0

    private fun doFailure(failure: Throwable) {
        CoroutineLauncher.launchInBackground { callback.onFailure(failure) }
    }

    @SuppressLint("CheckResult")
    fun loadBitmap() {
        // Only URLs starting with "http" or "content" are loaded; any other URL fails at once,
        // without counting an attempt or retrying.
        if (url.isNullOrEmpty()
            || !url.startsWith("http") && !url.startsWith("content")
        ) {
            doFailure(Throwable("url is empty"))
            return
        }
        // Counted before the load so that onLoadFailed sees the attempts made. With maxTryTimes 2,
        // failures at counts 1 and 2 reload, and the failure at count 3 reports "Bitmap fail":
        // three attempts in all.
        retryCount++
        val builder = Glide.with(AppContext.context)
            .asBitmap().load(url)
        // Scales to 400 by 400. When needCache is false, both the memory cache and the disk cache
        // are skipped.
        val options = RequestOptions().override(400, 400)
            .skipMemoryCache(!needCache)
            .diskCacheStrategy(if (needCache) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
        if (isCircle) {
            // The return value is unused, which the CheckResult suppression above covers.
            options.circleCrop()
        }
        builder.apply(options)
            .addListener(BitmapRequestListener())
            .into(this)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // A cleared load is treated as a failure, so it also leads to a retry or to the failure
        // callback.
        onLoadFailed(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        CoroutineLauncher.launchInBackground {
            // Retry until the attempt count exceeds maxTryTimes
            if (retryCount <= maxTryTimes) {
                loadBitmap()
            } else {
                doFailure(Throwable("Bitmap fail"))
            }
        }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        CoroutineLauncher.launchInBackground { callback.onSuccess(resource) }
    }

    companion object {
        fun start(
            url: String?,
            retryTime: Int,
            needCache: Boolean,
            isCircle: Boolean,
            callback: BaseResultListener<Bitmap>
        ) {
            BitmapRequest(
                url,
                retryTime,
                needCache,
                isCircle,
                callback
            ).loadBitmap()
        }
    }
}
