/*
 * Loads images into ImageViews with Glide, and provides helpers that look up product image keys
 * and test model names. loadImage puts three tags on the view: a request key that is unique to
 * each call, the image path, and the pending FadeTarget. FadeTarget and the fade helpers compare
 * their own key with the view's current key before they touch the view, so only the newest request
 * can change what it shows. clearPendingTarget has to run before a new key is set, so that the old
 * Glide request and any running fade are dropped first.
 */
package com.quavorio.hkone

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quavorio.buildImageSignature
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.galsaza.model.DeviceItem
import app.productconfig.ProductConfigHelper
import app.ids.ResourceIds
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object ImageLoader {
    private val TAG: String = ImageLoader::class.java.getSimpleName()

    /**
     * Starts the fade-out when subscribed, and after an 800 ms timer swaps the bitmap and fades it
     * in on the main thread. With the 500 ms fade-out, the view stays transparent for about 300 ms
     * before the new image appears.
     */
    private fun loadBitmapWithFade(view: ImageView, resource: Bitmap?, requestKey: String) {
        Observable.timer(800L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { fadeOutIfCurrent(view, requestKey) }
            .subscribe{ fadeInIfCurrent(view, requestKey, resource, it)}
    }

    private fun fadeOutIfCurrent(view: ImageView, requestKey: String) {
        if (view.getTag(ResourceIds.requestKeyTag) != requestKey) {
            return  // 已被其他请求覆盖，跳过动画
        }
        // The view stays at alpha 0 until fadeInIfCurrent or clearPendingTarget sets it back to 1.
        view.animate().alpha(0f)
            .setDuration(500)
            .start()
    }

    /**
     * The key is checked again because another loadImage call may have run while the timer was
     * pending.
     */
    private fun fadeInIfCurrent(view: ImageView, requestKey: String, resource: Bitmap?, aLong: Long) {
        if (view.getTag(ResourceIds.requestKeyTag) != requestKey) {
            DebugLog2.warn("loadAsBitmap") {
                "loadBitmapFadeOutFadeInEffect() >>> stale delayed fade ignored hashCode[" + view.hashCode() + "] requestKey[" + requestKey + "]"
            }
            // A stale fade must not leave the view transparent after the earlier fade-out, so
            // alpha is restored before returning.
            view.alpha = 1f
            return
        }
        // The bitmap is set while the view is still at alpha 0, so the swap is hidden and then
        // revealed over 500 ms.
        view.setImageBitmap(resource)
        view.animate().alpha(1f)
            .setDuration(500)
            .start()
    }

    /**
     * Cancels the Glide request of the previous FadeTarget stored on the view and stops any
     * animation, so a late result or a half-finished fade from that request cannot reach the view.
     * Alpha is forced back to 1 in case a fade-out had already run.
     */
    private fun clearPendingTarget(iv: ImageView) {
        val pending = iv.getTag(ResourceIds.pendingTargetTag) as? CustomTarget<*>
        if (pending != null) {
            Glide.with(iv).clear(pending)
        }
        iv.setTag(ResourceIds.pendingTargetTag, null)
        iv.animate().cancel()
        iv.alpha = 1f
    }

    /**
     * Used only for log text. A view with no id makes the lookup throw, which gives, for example,
     * unknown_-1 for View.NO_ID.
     */
    private fun getResourceName(view: View): String {
        return try {
            view.getResources().getResourceEntryName(view.id)
        } catch (e: Exception) {
            DebugLog.error(TAG, "Failed to get resource name: " + e.message)
            "unknown_" + view.id
        }
    }

    fun buildDeviceKey(pid: String, colorID: String): String? {
        return ProductConfigHelper.getProductImage(pid, colorID)
    }

    /**
     * Returns an empty string for a null item or when no image is found. A null project is passed
     * on as an empty pid.
     */
    fun getDeviceKey(deviceItem: DeviceItem?): String {
        return if ((deviceItem != null)) {
            ProductConfigHelper.getProductImage(
                deviceItem.project?.let { ProductConfigHelper.getModelPidByName(it) } ?: "",
                GroupMemberHelper.getInstance().getDeviceColor(deviceItem)
            ) ?: ""
        } else ""
    }

    /**
     * A null project gives an empty string. A null color is passed on as the text null, because
     * toString on a null reference yields that.
     */
    fun getProjectColorKey(project: String?, hm_dev_color: String?): String {
        return project?.let { ProductConfigHelper.getProductImageByModel(it, hm_dev_color.toString()) } ?: ""
    }

    fun buildFirmwareKey(pid: String, colorID: String, genVersion: String?): String? {
        return ProductConfigHelper.getWirelessMicImage(pid, colorID, genVersion)
    }

    fun isEnchant1100Variant(project: String?): Boolean {
        return StringUtils.equalsIgnoreCase("Harman Kardon Enchant 1100", project)
    }

    fun isEnchant900Variant(project: String?): Boolean {
        return StringUtils.equalsIgnoreCase("Harman Kardon Enchant 900", project)
    }

    fun isEnchant900(project: String?): Boolean {
        return StringUtils.equalsIgnoreCase("Harman Kardon Enchant 900", project)
    }

    fun isEnchant1100(project: String?): Boolean {
        return StringUtils.equalsIgnoreCase("Harman Kardon Enchant 1100", project)
    }

    /**
     * Exact, case-sensitive comparison with one fixed name; null gives false.
     */
    fun isJblBar1000(modelName: String?): Boolean {
        return (modelName?.equals("JBL BAR 1000")) ?: false
    }

    fun isJblBar1300(modelName: String?): Boolean {
        return (modelName?.equals("JBL BAR 1300")) ?: false
    }

    fun isJblBar700(modelName: String?): Boolean {
        return (modelName?.equals("JBL BAR 700")) ?: false
    }

    fun isJblBar800(modelName: String?): Boolean {
        return (modelName?.equals("JBL BAR 800")) ?: false
    }

    /**
     * Prefix match, so it also accepts every name checked by the four exact methods above.
     */
    fun isJblBarModel(modelName: String?): Boolean {
        return (modelName?.startsWith("JBL BAR") ?: false)
    }

    /**
     * Glide target for one loadImage call. startTime is when that load began, in milliseconds, and
     * error is the resource shown on failure.
     */
    class FadeTarget(
        private val view: ImageView,
        private val requestKey: String,
        private val hasFadeInEffect: Boolean?,
        private val startTime: Long,
        private val viewId: String,
        private val imgPath: String,
        private val error: Int?
    ) : CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {
            // no-op
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            DebugLog2.error("loadAsBitmap") { "onLoadFailed() >>> load img fail. imgPath: " + imgPath }
            // Only a still-current request resets the tags. Clearing the path tag lets a later
            // call with the same path retry, instead of being skipped as a duplicate. Without an
            // error resource, the placeholder stays.
            val latestKey = view.getTag(ResourceIds.requestKeyTag) as? String
            if (latestKey == requestKey) {
                view.setTag(ResourceIds.requestKeyTag, null)
                view.setTag(ResourceIds.imagePathTag, null)
                view.setTag(ResourceIds.pendingTargetTag, null)
                error?.let { view.setImageResource(it) }
            }
        }

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap?>?
        ) {
            val latestKey = view.getTag(ResourceIds.requestKeyTag) as? String
            if (latestKey != requestKey) {
                DebugLog2.warn("loadAsBitmap") {
                    "onResourceReady() >>> stale request ignored viewId[" + viewId + "] hashCode[" + view.hashCode() + "] requestKey[" + requestKey + "] latestRequestKey[" + latestKey + "] imgPath[" + imgPath + "]"
                }
                return
            }

            // Only hasFadeInEffect == true enables the timing check; null and false both set the
            // bitmap directly.
            val readyTime = System.currentTimeMillis()

            // 需要淡入效果：检查加载速度
            if ((hasFadeInEffect == true)) {
                // Example: a startTime of 1000 and a readyTime of 1350 give 350 ms, which is above
                // 200, so the fade runs. A readyTime of 1150 gives 150 ms, and the bitmap is set
                // at once.
                if ((readyTime - startTime) > 200) {
                    // 加载慢(>200ms)：使用淡入动画隐藏图片切换
                    DebugLog2.debug("loadAsBitmap") { "loadBitmapFadeOutFadeInEffect() >>> viewId[" + viewId + "] startLoading Time: " + startTime + ", readyTime: " + readyTime + ". imgPath:" + imgPath }
                    loadBitmapWithFade(view, resource, requestKey)
                } else {
                    // 加载快(<=200ms)：跳过动画直接显示
                    DebugLog2.debug("loadAsBitmap") { "setImageBitmap() directly >>> viewId[" + viewId + "] startLoading Time: " + startTime + ", readyTime: " + readyTime + ". imgPath:" + imgPath }
                    view.setImageBitmap(resource)
                }
            } else {
                // 不需要淡入效果：直接设置，无视加载时间
                DebugLog2.debug("loadAsBitmap") { "setImageBitmap() directly >>> viewId[" + viewId + "] startLoading Time: " + startTime + ", readyTime: " + readyTime + ". imgPath:" + imgPath }
                view.setImageBitmap(resource)
            }
        }
    }

    /**
     * pid and isBravoNix only affect the Glide cache signature.
     */
    fun loadImage(
        iv: ImageView,
        imgPath: String?,
        placeHolder: Int?,
        error: Int?,
        scaleType: ImageView.ScaleType,
        pid: String? = null,
        hasFadeInEffect: Boolean? = false,
        isBravoNix: Boolean? = false,
    ) {
        val viewId = getResourceName(iv)
        val currentImgPath = iv.getTag(ResourceIds.imagePathTag) as? String
        DebugLog2.debug("loadAsBitmap") {
            "loadAsBitmap() >>> viewId[" + viewId + "] hashCode[" + iv.hashCode() + "] currentImgPath[" + currentImgPath + "] imgPath[" + imgPath + "]"
        }

        // The path tag is set as soon as a load starts, so a second call with the same path is
        // skipped even while the first is still loading. Only a failure or a blank-path call
        // clears or replaces the tag.
        if (imgPath != null && !imgPath.isBlank() && imgPath == currentImgPath) {
            return  // 路径相同且非空，跳过重复加载
        }

        // 空路径：清理旧请求和旧画面，显示占位图，再显示错误图
        if (imgPath.isNullOrBlank()) {
            clearPendingTarget(iv)
            // A fresh key, such as #5000 for a null path, makes any result or fade still pending
            // for an older request stale.
            iv.setTag(ResourceIds.requestKeyTag, (imgPath ?: "") + "#" + System.nanoTime())
            iv.setTag(ResourceIds.imagePathTag, imgPath)
            iv.scaleType = scaleType
            placeHolder?.let { iv.setImageResource(it) } ?: iv.setImageDrawable(null)
            DebugLog2.warn("loadAsBitmap") { "loadAsBitmap() >>> empty imgPath" }
            // With an error resource set, the placeholder is replaced immediately, so the error
            // image is what remains.
            error?.let { iv.setImageResource(it) }
            return
        }

        // 新一次真实图片加载：清掉旧请求和旧动画，避免并发淡入把其他状态图盖回去
        clearPendingTarget(iv)

        // The nanoTime suffix gives each call its own key, so the same path loaded twice gets, for
        // example, a.png#5000 and then a.png#9000.
        val requestKey = imgPath + "#" + System.nanoTime()
        iv.setTag(ResourceIds.requestKeyTag, requestKey)
        iv.setTag(ResourceIds.imagePathTag, imgPath)

        iv.scaleType = scaleType
        placeHolder?.let { iv.setImageResource(it) } ?: iv.setImageDrawable(null)

        val startTime = System.currentTimeMillis()
        val target = FadeTarget(
            view = iv,
            requestKey = requestKey,
            hasFadeInEffect = hasFadeInEffect,
            startTime = startTime,
            viewId = viewId,
            imgPath = imgPath,
            error = error,
        )
        // Stored here so the next call can cancel this request through clearPendingTarget.
        iv.setTag(ResourceIds.pendingTargetTag, target)

        // The signature is built from imgPath, pid and isBravoNix, so cache entries can differ by
        // these inputs for the same path.
        val glideBuilder = Glide.with(iv).asBitmap().load(imgPath)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .signature(buildImageSignature(imgPath, pid, "loadAsBitmap", isBravoNix))
        if (placeHolder != null) {
            val options = RequestOptions().placeholder(placeHolder)
            glideBuilder.apply(options)
        }
        glideBuilder.into(target)
    }
}
