package com.quavorio.webview.models.cam

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor

internal fun CamV5HybridViewModel.onLightingCustomColorChanged(customColor: V5LightingCustomColor) {
    DebugLog.debug("CamV5HybridViewModel", "onLightingCustomColorChanged() >>> R:${customColor.red}, G:${customColor.green}, B:${customColor.blue}")
    
    // Keep the combined light control state in sync
    settings.lightControlInfo.customColorR = customColor.red
    settings.lightControlInfo.customColorG = customColor.green
    settings.lightControlInfo.customColorB = customColor.blue
    // Notify once, after all three channels are set, so the WebView never gets a partly updated
    // colour.
    notifyLightControlInfo()
}
