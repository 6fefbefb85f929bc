package com.quavorio.webview.models

/**
 * UPnP 设置 Bravonix 组播
 *
 * @receiver OneBravonixAssistantHybridViewModel 视图模型
 */
internal suspend fun OneBravonixAssistantHybridViewModel.onUpnpSetCastGroup() {
    // 更新设备信息
    refreshDeviceInfo()
}

/**
 * Device info is refreshed before the cast group is re-read.
 */
fun OneCommanderGroupHybridViewModel.onUpnpSetCastGroup() {
    updateDeviceInfo()
    publishBeanMap()
}
