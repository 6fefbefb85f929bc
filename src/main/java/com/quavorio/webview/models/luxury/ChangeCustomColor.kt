/*
 * Handles a web request to set a custom color on the selected device. It parses the JSON into
 * CustomColorChangedInfo, splits the color string into red, green and blue, and writes a
 * V5RGBColorLooping with looping off. The callback gets "0" once the write is issued, or "-1" with
 * a message when data is missing or an exception is thrown.
 */
package com.quavorio.webview.models.luxury

import com.google.gson.JsonObject
import com.quavorio.log.Logger
import com.quavorio.log.LazyLogger
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.webview.CustomColorChangedInfo
import app.locale2.JsonUtils

fun LuxuryV5HybridViewModel.changeCustomColor(
    data: JsonObject?,
    callback: (rs: String, errorMessage: String?, response: Any?) -> Unit
) {
    runCatching {
        LazyLogger.debug("LuxuryV5HybridViewModel") { "changeCustomColor() >>> received data: $data" }
        val customColorChangedInfo = data?.let { JsonUtils.fromJson(it.toString(), CustomColorChangedInfo::class.java) }
        // Null data, or a parse that returns null, ends here with "-1"; a parse that throws goes
        // to onFailure instead.
        if (customColorChangedInfo == null) {
            callback("-1", "Invalid data", null)
            // Because runCatching is inline, this returns from changeCustomColor itself, so the
            // success callback below is skipped.
            return
        }
        
        val customColor = customColorChangedInfo.customColor
        LazyLogger.debug("LuxuryV5HybridViewModel") { "changeCustomColor() >>> received color: $customColor" }
        
        // Parse the color string into its red, green and blue parts
        val input = parseHexColor(customColor)
        // An unparsable color only logs a warning; the callback still reports "0".
        if (input != null) {
            val (red, green, blue) = input
            val info = V5RGBColorLooping(V5RGBColorLooping.LoopingStatus.OFF, red, green, blue)
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(info), getSelectedDevice().isBtBusy())
        } else {
            // Handle invalid input
            Logger.warn("LuxuryV5HybridViewModel", "changeCustomColor() >>> invalid custom color: $customColor")
        }
        callback("0", null, null)
    }.onFailure {
        Logger.warn("LuxuryV5HybridViewModel", "changeCustomColor() >>> failed: ${it.message}")
        callback("-1", it.message, null)
    }
}
