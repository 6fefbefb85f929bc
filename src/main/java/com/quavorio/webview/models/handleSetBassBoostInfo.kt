/*
 * Parses the JSON into a BassBoostState, converts it to a general config and applies it to the
 * selected device, reporting "0" on success or "-1" with the error message.
 */
package com.quavorio.webview.models

import com.google.gson.JsonObject
import app.locale2.JsonUtils
import com.quavorio.webview.BassBoostState

suspend fun handleSetBassBoostInfo(
    data: JsonObject,
    model: OneHybridViewModel,
    callback: (String, String?, Any?) -> Unit
) {
    runCatching {
        val state = JsonUtils.fromJson(data.toString(), BassBoostState::class.java)
        val generalConfig = state.toGeneralConfig()
        model.selectedDevice.setGeneralConfig(generalConfig)
        callback("0", null, null)
        if (state.isOn) {
            state.selectedIndex
        }
    }.onFailure {
        callback("-1", it.message, null)
    }
}
