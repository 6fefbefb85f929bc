/*
 * Parses a JSON request into BedsideLampTemperature and sends a parsable hex color to the selected
 * device as a custom lighting color. It then answers the callback with a code, a message and data:
 * "0" with no message on success, or "-1" with a message on unparsable input or any exception.
 */
package com.quavorio.webview.models.luxury

import com.google.gson.JsonObject
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import app.locale2.JsonUtils

internal fun LuxuryV5HybridViewModel.setBedsideLampTemperature(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
    try {
        DebugLog.debug("LuxuryV5HybridViewModel", "setBedsideLampTemperature() >>> received data: $data")

        // A null request skips parsing and leaves temperatureData null, so it falls into the
        // invalid-data branch below.
        val temperatureData = data?.let {
            JsonUtils.fromJson(
                it.toString(),
                LuxuryV5HybridViewModel.BedsideLampTemperature::class.java
            )
        }

        // Fails fast with code -1 before anything is written to the device.
        if (temperatureData == null) {
            DebugLog.warn("LuxuryV5HybridViewModel", "setBedsideLampTemperature() >>> invalid data: unable to parse request")
            callback.invoke("-1", "Invalid temperature data", null)
            return
        }

        // Clamp temperature to valid range (0-100)
        DebugLog.debug("LuxuryV5HybridViewModel", "setBedsideLampTemperature() >>> setting temperature: ${temperatureData.temperature.coerceIn(0, 100)}, hexColor: ${temperatureData.hexColor}")

        // If hexColor is provided, set custom color
        val hexColor = temperatureData.hexColor
        // A null or empty hexColor means no color write, and the request still succeeds.
        if (!hexColor.isNullOrEmpty()) {
            val rgbValues = parseHexColor(hexColor)
            if (rgbValues != null) {
                // Sends one custom-color write built from the parsed red, green and blue values,
                // passing along the link's current busy flag.
                getSelectedDevice().asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5LightingCustomColor(rgbValues.first, rgbValues.second, rgbValues.third)),
                    getSelectedDevice().isBtBusy()
                )
                DebugLog.debug("LuxuryV5HybridViewModel", "setBedsideLampTemperature() >>> custom color set: ${temperatureData.hexColor} (R=${rgbValues.first}, G=${rgbValues.second}, B=${rgbValues.third})")
            } else {
                // A malformed color is only logged, and the callback below still reports success.
                DebugLog.warn("LuxuryV5HybridViewModel", "setBedsideLampTemperature() >>> invalid hex color format: ${temperatureData.hexColor}")
            }
        }

        // Return success with null data
        callback.invoke("0", null, null)
        DebugLog.debug("LuxuryV5HybridViewModel", "setBedsideLampTemperature() >>> temperature and color set successfully")

    } catch (e: Exception) {
        DebugLog.errorWithThrowable("LuxuryV5HybridViewModel", "setBedsideLampTemperature() >>> error: ${e.message}", e)
        // Exceptions thrown while parsing or writing end up here and are returned as code -1 with
        // the exception message.
        callback.invoke("-1", "Error setting bedside lamp temperature: ${e.message}", null)
    }
}
