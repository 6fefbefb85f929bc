package com.quavorio.webview.models

/**
 * 设置 Bravonix 组播
 *
 * @receiver OneBravonixAssistantHybridViewModel 视图模型
 */
internal suspend fun OneBravonixAssistantHybridViewModel.onSetCastGroup() {
    // 更新设备信息
    refreshDeviceInfoFrom()
}

fun OneHybridViewModel.onSetCastGroup() {
    // Device info is refreshed before the default bean map is requested.
    refreshDeviceInfo()
    onDefaultBeanMapRequested()
}
