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
