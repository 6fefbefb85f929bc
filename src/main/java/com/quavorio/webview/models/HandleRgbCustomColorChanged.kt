package com.quavorio.webview.models

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.webview.CustomColorChangedInfo

/**
 * Handles V5 device RGB custom color changed notification.
 * Converts RGB values to hex format and notifies the UI.
 */
internal suspend fun PortableV5HybridViewModel.handleRgbCustomColorChanged(customColor: V5RGBColorLooping) {
    // The %02X format pads each channel to two uppercase hex digits, e.g. R=255, G=128, B=0 gives
    // "#FF8000". Channels above 255 would make the string longer.
    DebugLog.debug("PortableV5HybridViewModel", "onLightingCustomColorChanged() >>> R:${customColor.red}, G:${customColor.green}, B:${customColor.blue}")

    // Convert RGB to hex color string
    val hexColor = String.format("#%02X%02X%02X", customColor.red, customColor.green, customColor.blue)

    // Notify the UI via web event
    webBridge?.onJsonEvent(
        "customColorChanged",
        Tools.toJsonObject(CustomColorChangedInfo(hexColor))
    )
    
    // Logged even when webBridge is null and no event was sent.
    DebugLog2.debug("PortableV5HybridViewModel") { "onLightingCustomColorChanged() >>> sent customColorChanged event with color: $hexColor" }
}
