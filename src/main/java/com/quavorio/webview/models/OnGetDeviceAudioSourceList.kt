package com.quavorio.webview.models

import com.quavorio.command.one.bean.DeviceAudioSourceInfo
import com.quavorio.webview.BeanMap

public fun OneHybridViewModel.onGetDeviceAudioSourceList(action: DeviceAudioSourceInfo): Unit {
  // Only notifies with the mapped info; no state is stored here.
  this.notifyAudioSource(BeanMap.toJsAudioSourceInfo(action))
}
