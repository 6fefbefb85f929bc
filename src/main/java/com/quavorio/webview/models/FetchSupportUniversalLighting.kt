/*
 * Queries the device's feature info, waiting for full info under a timeout, and reports
 * universal-lighting support.
 */
package com.quavorio.webview.models

import com.quavorio.connect.syncGetDeviceFeatureInfoWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind

suspend fun fetchSupportUniversalLighting(
    device: CalvoLinDevice
): Boolean? {
    val devFeatInfo = device.syncGetDeviceFeatureInfoWithTimeout(
        kind = device.getDeviceKind(),
        waitDvFullInfo = true,
    )
    // Yields null, not false, when no feature info came back.
    return devFeatInfo?.isSupportUniversalLighting()
}
