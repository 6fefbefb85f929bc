package com.quavorio.webview.models

/**
 * 获取 Bravonix 组播参数
 *
 * @receiver OneBravonixAssistantHybridViewModel 视图模型
 */
internal suspend fun OneBravonixAssistantHybridViewModel.onGetGroupParameter() {
    // 更新设备信息
    refreshDeviceInfoFrom()
}

public fun OneHybridViewModel.onGetGroupParameter(): Unit {
  // Device info is refreshed before the default bean map is requested.
  this.refreshDeviceInfo()
  this.onDefaultBeanMapRequested()
}
