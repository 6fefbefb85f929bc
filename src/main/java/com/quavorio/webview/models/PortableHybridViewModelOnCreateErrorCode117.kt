package com.quavorio.webview.models

import com.quavorio.connect.handleErrorCode117
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.getDeviceKind

/**
 * Runs the first connection step started from onCreate for the given device.
 */
internal suspend fun PortableHybridViewModel.runErrorCode117Handler(device: V2DeviceProxy) {
    // Suspends until handleErrorCode117 returns, using this device's own kind.
    handleErrorCode117(device, "PortableHybridViewModel", device.getDeviceKind())
}
