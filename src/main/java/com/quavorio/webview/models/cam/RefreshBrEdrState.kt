package com.quavorio.webview.models.cam

/**
 * 经典蓝牙状态变化 → 刷新经典蓝牙状态 + 次级设备信息。
 *
 * @param listener 当前 Major listener
 */
internal suspend fun CamV5HybridViewModel.refreshBrEdrStatus(listener: CamV5HybridViewModel.MajorDeviceListener) {
    listener.refreshDeviceInfo()
    // Sent only after the listener has pushed its device's info.
    sendSecondaryDevicesInfo()
}
