/*
 * After a 150 ms pause, requests the device's feature info when none is held, home BT info when it
 * has an alias, and device info every time.
 */
package com.quavorio.webview.models

import com.quavorio.connect.haveAlias
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.delay

suspend fun requestHomeBTInfoAfterDelay(selectedDevice: CalvoLinDevice) {
    delay(150)
    DebugLog2.debug("AbsPBHybridViewModel") {
        "requestHomeBTInfo() >>> device feature:" + selectedDevice.getCalvoLinDevFeat()
    }
    val device = selectedDevice
    // Skips this request once feature info is present.
    if (device.getCalvoLinDevFeat() == null) {
        device.reqDeviceFeatureInfo(getDeviceKind(device))
    }
    if (device.haveAlias()) {
        selectedDevice.loadHomeBtInfo(getDeviceKind(device))
    }
    selectedDevice.reqDeviceInfo(getDeviceKind(device))
}
