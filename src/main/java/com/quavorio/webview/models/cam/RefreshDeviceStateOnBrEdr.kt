package com.quavorio.webview.models.cam

/**
 * 经典蓝牙状态变化 → 刷新设备状态。
 */
internal suspend fun refreshDeviceStateOnBrEdr(model: CamV5HybridViewModel) {
    // The whole refresh is delegated to the model.
    model.refreshDeviceState()
}
