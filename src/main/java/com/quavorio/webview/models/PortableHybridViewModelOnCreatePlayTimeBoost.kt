package com.quavorio.webview.models

import com.quavorio.connect.awaitPlayTimeBoost
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.getDeviceKind

/**
 * Runs the second connection step started from onCreate for the given device.
 */
internal suspend fun PortableHybridViewModel.waitPlayTimeBoost(device: V2DeviceProxy) {
    // Suspends the caller until awaitPlayTimeBoost returns for this device's kind.
    awaitPlayTimeBoost(device, "PortableHybridViewModel", device.getDeviceKind())
}
