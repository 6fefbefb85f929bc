/*
 * Handles a bedside lamp request sent as JSON. It parses the request, writes a custom RGB colour
 * to the selected device when a usable hex colour is present, and answers through the callback
 * with code "0" on success or "-1" on failure.
 */
package com.quavorio.webview.models.cam

import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor

private const val TAG = "CamV5HybridViewModel"

internal suspend fun CamV5HybridViewModel.setBedsideLampTemperature(
    data: JsonObject?,
    callback: (code: String, message: String?, data: Any?) -> Unit
) {
    try {
        DebugLog.debug(TAG, "setBedsideLampTemperature() >>> received data: $data")

        val tempData = data?.let { JsonUtils.fromJson(it.toString(), CamV5HybridViewModel.BedsideLampTemperature::class.java) }
        // Reached both when data is null and when parsing yields null.
        if (tempData == null) {
            DebugLog.warn(TAG, "setBedsideLampTemperature() >>> invalid data: unable to parse request")
            callback("-1", "Invalid temperature data", null)
            return
        }

        // The 0..100 clamp applies only to this log text, so a value of 150 logs as 100 while
        // tempData keeps 150.
        DebugLog.debug(TAG, "setBedsideLampTemperature() >>> setting temperature: ${tempData.temperature.coerceIn(0, 100)}, hexColor: ${tempData.hexColor}")

        // A null or empty colour skips the device write, and the callback still reports "0".
        if (!tempData.hexColor.isNullOrEmpty()) {
            val rgb = parseHexColor(tempData.hexColor!!)
            if (rgb != null) {
                // The colour goes out as a one-element write array, with the current busy flag
                // passed alongside it.
                getSelectedDevice().asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5LightingCustomColor(rgb.first, rgb.second, rgb.third)),
                    getSelectedDevice().isBtBusy()
                )
                DebugLog.debug(TAG, "setBedsideLampTemperature() >>> custom color set: ${tempData.hexColor} (R=${rgb.first}, G=${rgb.second}, B=${rgb.third})")
            } else {
                // A malformed colour is only logged, and the request still ends with code "0".
                DebugLog.warn(TAG, "setBedsideLampTemperature() >>> invalid hex color format: ${tempData.hexColor}")
            }
        }

        callback("0", null, null)
        DebugLog.debug(TAG, "setBedsideLampTemperature() >>> temperature and color set successfully")
    } catch (e: Exception) {
        DebugLog.errorWithThrowable(TAG, "setBedsideLampTemperature() >>> error: ${e.message}", e)
        callback("-1", "Error setting bedside lamp temperature: ${e.message}", null)
    }
}
