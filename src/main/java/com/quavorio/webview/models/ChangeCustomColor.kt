package com.quavorio.webview.models

import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.webview.CustomColorChangedInfo

/** Parses a custom color from [data], writes it to the selected device and reports through [callback]. */
fun changeCustomColor(
    model: PortableV5HybridViewModel,
    data: JsonObject?,
    callback: (errorId: String, errorDescription: String?, dataJson: Any?) -> Unit,
) {
    // Any throwable, including one from parsing, ends here without calling the callback.
    try {
        DebugLog2.debug("PortableV5HybridViewModel") { "changeCustomColor() >>> received data: $data" }

        val changedInfo = data?.let { JsonUtils.fromJson(it.toString(), CustomColorChangedInfo::class.java) }
        // Missing data, or a parse that gives null, answers -1 and writes nothing.
        if (changedInfo == null) {
            callback("-1", "Invalid data", null)
            return
        }

        val colorStr = changedInfo.customColor
        DebugLog2.debug("PortableV5HybridViewModel") { "changeCustomColor() >>> received color: $colorStr" }

        val rgb = model.resolveCustomColor(colorStr)
        // An unresolved color is only logged, and the callback below still reports 0.
        if (rgb != null) {
            // Looping is off so the device shows this one fixed color.
            val colorLooping = V5RGBColorLooping(
                V5RGBColorLooping.LoopingStatus.OFF,
                rgb.first.toInt(),
                rgb.second.toInt(),
                rgb.third.toInt()
            )
            // The write is passed the device's current BT busy state.
            model.selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(colorLooping), model.selectedDevice.isBtBusy())
        } else {
            DebugLog.warn("PortableV5HybridViewModel", "changeCustomColor() >>> invalid custom color: $colorStr")
        }
        callback("0", null, null)
    } catch (t: Throwable) {
        // errors are ignored
    }
}
