package com.quavorio.webview.models.luxury

import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.webview.CustomColorChangedInfo

/**
 * Extension function to handle RGB custom color change from LuxuryV5HybridViewModel
 */
internal fun LuxuryV5HybridViewModel.handleRgbCustomColor(customColor: V5RGBColorLooping) {
    // Each channel becomes two uppercase hex digits. For example, R=255, G=128, B=0 gives
    // "#FF8000".
    DebugLog.debug("LuxuryV5HybridViewModel", "onLightingCustomColorChanged() >>> R:${customColor.red}, G:${customColor.green}, B:${customColor.blue}")
    // Convert RGB to hex format
    val hexColor = String.format("#%02X%02X%02X", customColor.red, customColor.green, customColor.blue)
    // Create custom color changed info
    val customColorChangedInfo = CustomColorChangedInfo(hexColor)
    // Send to WebBridge
    getWebBridge()?.onJsonEvent("customColorChanged", com.quavorio.discover.util.Tools.toJsonObject(customColorChangedInfo))
    // This log runs even when no bridge was available and nothing was sent.
    DebugLog2.debug("LuxuryV5HybridViewModel") {
        "onLightingCustomColorChanged() >>> sent customColorChanged event with color: $hexColor"
    }
}
