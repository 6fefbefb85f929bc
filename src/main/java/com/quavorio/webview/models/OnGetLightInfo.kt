package com.quavorio.webview.models

import com.quavorio.webview.StudioLightInfo

public fun OneHybridViewModel.onGetLightInfo(targetInfo: StudioLightInfo): Unit {
  // Passes the info straight through; nothing is stored here.
  this.notifyHKStudioLightInfo(targetInfo)
}
