/*
 * Answers an air-touch status request for a device by first syncing its air-touch group status
 * under a timeout, then reporting through the callback as a code, message and data triple. Code
 * "0" carries a JSONObject built from an AirTouchGroupStatus2 snapshot of the device's current
 * group status. Code "-1" signals an unsuccessful sync or any thrown exception, which also passes
 * its message.
 */
package com.quavorio.webview.models

import app.locale2.JsonUtils
import com.quavorio.connect.syncHasAirTouchGroupStatusWithTimeout
import com.quavorio.deviceKind
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog2
import com.quavorio.webview.AirTouchGroupStatus2
import org.json.JSONObject

internal suspend inline fun handleGetAirTouchStatus(device: CalvoLinDevice, callback: (code: String, msg: String?, data: Any?) -> Unit) {
    kotlin.runCatching {
        val deviceKind = device.deviceKind
        val ret = device.syncHasAirTouchGroupStatusWithTimeout(deviceKind)

        // A false or null result reports a failure code.
        if (ret == true) {
            AirTouchGroupStatus2(device.airTouchGroupStatus.value).apply {
                val airTouchDefaultState = JsonUtils.toJson(this)
                DebugLog2.w("AbsPBHybridViewModel") { "handleGetAirTouchStatus() >>> airTouchGroupStatus: $this" }
                // The serialized string is parsed back into a JSONObject, so the callback gets a
                // JSON object rather than text.
                callback("0", null, JSONObject(airTouchDefaultState))
            }
        } else {
            callback("-1", null, null)
        }
    }.onFailure {
        DebugLog2.w("AbsPBHybridViewModel") { "handleGetAirTouchStatus() >>> onFailure" }
        callback("-1", it.message, null)
    }
}
