/*
 * Converts a custom RGB color reported by the device into a "#RRGGBB" hex string and sends it to
 * the web page as a "customColorChanged" JSON event.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.webview.CustomColorChangedInfo

internal fun HomeBTV5HybridViewModel.onRGBCustomColorChanged(customColor: V5RGBColorLooping) {
    DebugLog.debug("HomeBTV5HybridViewModel", "onLightingCustomColorChanged() >>> R:${customColor.red}, G:${customColor.green}, B:${customColor.blue}")

    // Each channel becomes two uppercase hex digits when it is in 0..255, so R 255, G 128, B 0
    // gives "#FF8000".
    val colorHex = String.format("#%02X%02X%02X", customColor.red, customColor.green, customColor.blue)

    val customColorChangedInfo = CustomColorChangedInfo(colorHex)
    webBridge?.onJsonEvent("customColorChanged", Tools.toJsonObject(customColorChangedInfo))

    // The message is supplied as a lambda rather than as a built string.
    DebugLog2.debug("HomeBTV5HybridViewModel") {
        "onLightingCustomColorChanged() >>> sent customColorChanged event with color: $colorHex"
    }
}
