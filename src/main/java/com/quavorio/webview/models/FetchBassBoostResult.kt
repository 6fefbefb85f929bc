/*
 * Sends a bass-boost setting to a device through a timed call keyed by the device's own kind,
 * returning its Boolean result.
 */
package com.quavorio.webview.models

import com.quavorio.connect.syncSetBassBoostWithTimeout2
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind
import com.quavorio.v5protocol.discover.DeviceMiscInfo

suspend fun fetchBassBoostResult(
    device: CalvoLinDevice,
    bassBoost: DeviceMiscInfo.BassBoost
): Boolean = device.syncSetBassBoostWithTimeout2(
    kind = device.getDeviceKind(),
    bass = bassBoost,
)
