package com.quavorio.product.list

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog2

/**
 * Opens the create-stereo page for the device once the readiness check passes.
 */
internal suspend fun MyProductsFragment.continueStereoGuide(device: BaseDevice<*, *, *, *, *, *>) {
    // If the readiness check fails, nothing is logged and no page opens.
    if(!isDeviceReadyFor(device)) return
    DebugLog2.debug("MyProductsFragment") { "createStereo h5" }
    enterDeviceControl(device,true, "createStereo.html")
}

/**
 * The stereo guide goes on only while the page is attached and the device is online over
 * Bluetooth or Wi-Fi.
 */
internal fun MyProductsFragment.isDeviceReadyFor(device: BaseDevice<*, *, *, *, *, *>): Boolean =
    isAdded && (device.isBtOnline() || device.isWiFiOnline())
