/*
 * Loads a model's device image into an ImageView, using the shared Ref as a cache: a filled Ref
 * loads at once, while an empty one waits 1500 ms, looks the image up by model, stores it and
 * loads it only if the view is still attached.
 */
package com.quavorio

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import kotlin.jvm.internal.Ref

fun loadImageByModelName(deviceImage: Ref.ObjectRef<String>, iv: ImageView, model: String) {
    if (deviceImage.element.isNullOrBlank()) {
        val job = CoroutineScope(AppDispatchers.getMainDispatcher()).launch {
            delay(1500)
            deviceImage.element = ProductConfigHelper.getProductImageByModel(model)
            if (iv.isAttachedToWindow) {
                Glide.with(iv.context).load(deviceImage.element).fitCenter().into(iv)
            }
        }
        iv.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // A detach cancels the pending job; on the next attach the listener removes itself
                // and restarts the load with a fresh 1500 ms wait.
                if (job.isCancelled) {
                    v.removeOnAttachStateChangeListener(this)
                    loadImageByModelName(deviceImage, iv, model)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                job.cancel()
            }
        })
    } else {
        Glide.with(iv.context).load(deviceImage.element).fitCenter().into(iv)
    }
}
