package com.quavorio.webview.models

import com.quavorio.webview.StudioLightInfo

/**
 * Forwards light info as is, without comparing it to earlier state.
 */
fun OneHybridViewModel.onNotifyLightInfo(jsStudioLightInfo: StudioLightInfo) {
    notifyHKStudioLightInfo2(jsStudioLightInfo)
}
