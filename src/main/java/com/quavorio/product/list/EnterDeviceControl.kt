/*
 * Opens the hybrid control page for a device from the products fragment. It checks the device id
 * and the hosting activity, waits while resources for the given HTML file are prepared, drops
 * calls that come within 300 ms of a previous one, and then starts the page and reports a
 * main-screen event only if preparation succeeded.
 */
package com.quavorio.product.list

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.product.list.MyProductsFragment.Companion.TAG
import com.quavorio.log.DebugLog
import com.quavorio.log.LazyDebugLog
import com.quavorio.webview.DeviceControlHybridActivity
import com.galsaza.utils.ClickUtils

internal suspend fun MyProductsFragment.enterDeviceControl(
    dev: BaseDevice<*, *, *, *, *, *>,
    isSingleDev: Boolean,
    htmlFile: String,
) {
    // wait the dev control page resources download and unzip finish
    val pid = dev.deviceId ?: kotlin.run {
        DebugLog.warn(TAG, "enter control page fail,pid is null. $dev")
        return
    }
    val context = requireActivity()
    // A finishing or destroyed activity can't start a new screen, so the call stops here.
    if (context.isFinishing || context.isDestroyed) {
        DebugLog.warn(TAG, "enter control page fail,context is null")
        return
    }
    val successLoadingResources =
        LoadingDevControlResActivity.launch(context, pid, htmlFile)
    DebugLog.warn(TAG, "device control page resource load loadingSuccess $successLoadingResources")
    // throttle repeated entries
    if (ClickUtils.isFastClickWithinInterval(300)) {
        LazyDebugLog.warn(TAG) {
            "device control page reload again in 300ms"
        }
        return
    }
    if (successLoadingResources) {
        DeviceControlHybridActivity.startOnlineDevice(context, dev.deviceId, dev.uuid, htmlFile)
        reportDeviceMainScreenEvent(dev, isSingleDev)
    } else {
        DebugLog.warn(TAG, "device control page resource load failed $dev")
    }
}
