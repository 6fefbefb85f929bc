package com.quavorio.webview.models.cam

/**
 * 重新推送 deviceInfo 与 secondaryDevicesInfo 至 JS。
 *
 * @param model 主 VM（notifyDeviceInfo2 + sendSecondaryDevicesInfoFor）
 * @param listener 当前 Major listener（需用到 device）
 */
internal suspend fun pushDeviceInfo(
    model: CamV5HybridViewModel,
    listener: CamV5HybridViewModel.MajorDeviceListener,
) {
    // deviceInfo is rebuilt from listener.device on every call and pushed before
    // secondaryDevicesInfo.
    model.notifyDeviceInfo2(
        model.stateHolder.toDeviceInfo(listener.device)
    )
    model.sendSecondaryDevicesInfo()
}
