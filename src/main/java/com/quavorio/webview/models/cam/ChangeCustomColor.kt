/*
 * Turns a custom color from JSON into an RGB color-looping write with looping off, sends it to the
 * selected device, and reports the outcome through a callback with status "0" or "-1".
 */
package com.quavorio.webview.models.cam

import com.google.gson.JsonObject
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.webview.CustomColorChangedInfo
import app.locale2.JsonUtils

internal fun applyCustomColor(data: JsonObject?, model: CamV5HybridViewModel, callback: (status: String, errorMessage: String?, data: Any?) -> Unit) {
    // runCatching is inline, so each return below exits applyCustomColor itself; an exception
    // thrown inside is caught and the result discarded, so no callback is made then.
    runCatching {
        DebugLog2.d("CamV5HybridViewModel") { "changeCustomColor() >>> received data: $data" }

        val info = data?.let { JsonUtils.fromJson(it.toString(), CustomColorChangedInfo::class.java) }
        // Null input, or JSON that can't be mapped to CustomColorChangedInfo, gives status "-1"
        // before any color is parsed.
        if (info == null) {
            callback("-1", "Invalid data", null)
            return
        }

        val customColor = info.customColor
        DebugLog2.d("CamV5HybridViewModel") { "changeCustomColor() >>> received color: $customColor" }

        val rgbValues = model.parseHexColor(customColor)
        if (rgbValues != null) {
            val colorLooping = V5RGBColorLooping(
                V5RGBColorLooping.LoopingStatus.OFF, rgbValues.first, rgbValues.second, rgbValues.third
            )
            model.getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf<IV5Write>(colorLooping),
                model.getSelectedDevice().isBtBusy()
            )
        } else {
            // An unparsable color writes nothing and is answered with "-1".
            DebugLog.w("CamV5HybridViewModel", "changeCustomColor() >>> invalid custom color: $customColor")
            callback("-1", "Invalid color", null)
            return
        }
        // Status "0" follows as soon as the asynchronous write is issued, not when the device
        // confirms it.
        callback("0", null, null)
    }
}
