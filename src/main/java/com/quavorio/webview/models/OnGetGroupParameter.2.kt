package com.quavorio.webview.models

public fun OneHybridViewModel.onGetGroupParameter(): Unit {
  // Device info is refreshed before the default bean map is requested.
  this.refreshDeviceInfo()
  this.onDefaultBeanMapRequested()
}
