package com.quavorio.webview.models.cam

/**
 * 经典蓝牙状态变化 → 刷新经典蓝牙状态 + 次级设备信息。
 *
 * @param listener 当前 Major listener
 * @param model 主 VM（sendSecondaryDevicesInfoFor）
 */
internal suspend fun refreshBrEdrState(
    listener: CamV5HybridViewModel.MajorDeviceListener,
    model: CamV5HybridViewModel,
) {
    listener.updateBrEdrState()
    // Sent only after the listener has updated its BR/EDR state.
    model.sendSecondaryDevicesInfo()
}
