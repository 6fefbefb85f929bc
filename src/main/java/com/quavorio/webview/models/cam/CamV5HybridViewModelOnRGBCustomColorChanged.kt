/*
 * Forwards a device custom-color push to the page as a customColorChanged event carrying a hex
 * color string.
 */
package com.quavorio.webview.models.cam

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.webview.CustomColorChangedInfo

internal fun CamV5HybridViewModel.handleRgbCustomColorChanged(colorLooping: V5RGBColorLooping) {
    DebugLog.debug(
        "CamV5HybridViewModel",
        "onLightingCustomColorChanged() >>> R:${colorLooping.red}, G:${colorLooping.green}, B:${colorLooping.blue}"
    )

    // Each channel becomes at least two uppercase hex digits, so red 255, green 128 and blue 0
    // yield "#FF8000"; a value above 255 would produce more digits.
    val colorHex = String.format(
        "#%02X%02X%02X",
        colorLooping.red, colorLooping.green, colorLooping.blue
    )
    val customColorChangedInfo = CustomColorChangedInfo(colorHex)
    webBridge?.onJsonEvent(
        "customColorChanged",
        Tools.toJsonObject(customColorChangedInfo)
    )
    DebugLog2.debug("CamV5HybridViewModel"){"onLightingCustomColorChanged() >>> sent customColorChanged event with color: $colorHex"}
}
