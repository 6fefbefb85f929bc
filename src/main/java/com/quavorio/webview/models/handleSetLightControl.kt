/*
 * Decodes a light request from the web JSON and sends one command for each field present, in
 * order: show switch, pattern, light token, colours. Each field is applied independently, and
 * success is reported only after every present field has been sent.
 */
package com.quavorio.webview.models

import com.google.gson.JsonObject
import app.locale2.JsonUtils
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.UltimatePattern
import com.quavorio.webview.JsLightInfo
import device.control.DeviceControlCallbacks

suspend fun handleSetLightControl(
    data: JsonObject?,
    callback: (String, String?, Any?) -> Unit,
    model: OneHybridViewModel
) {
    try {
        // Null data makes the !! throw, and the catch turns that into a "-1" callback.
        val lightData: JsLightInfo = data?.let { JsonUtils.fromJson(it.toString(), JsLightInfo::class.java) }!!
        lightData.showSwitch?.let {
            DeviceControlCallbacks.setGeneralConfig(
                model.selectedDevice,
                GeneralConfig(tag = "LED Light Show switch", value = if (it) 1 else 0)
            )
        }
        lightData.patternId?.let {
            val patternId = JsLightInfo.JsPatternId.fromName(it)
            // An unknown pattern name gives a null id, so value 0 is looked up and sent.
            val pattern = UltimatePattern.fromValue(patternId?.uPatter?.value ?: 0)
            // Local player state changes only for a known pattern, yet the config below is sent
            // regardless.
            if (pattern != null) {
                model.setState(model.getPlayerViewModel().copy(ultimateLight = model.getPlayerViewModel().ultimateLight.copy(pattern = pattern)))
            }
            DeviceControlCallbacks.setGeneralConfig(
                model.selectedDevice,
                GeneralConfig(tag = "LED Light Pattern Number", value = patternId?.uPatter?.value ?: 0)
            )
        }
        lightData.lightToken?.let {
            it.tokenId?.let { tokenId ->
                JsLightInfo.JsLightTokenId.fromValue(tokenId.toInt())?.uLightTokenId?.tag?.let { tag ->
                    DeviceControlCallbacks.setGeneralConfig(
                        device = model.selectedDevice,
                        config = GeneralConfig(tag = tag, value = if (it.isOn == true) 1 else 0)
                    )
                }

            }
        }
        lightData.colors?.let {
            DeviceControlCallbacks.setColorPicker(
                model.selectedDevice,
                lightData.toColorPicker(it)!!
            )
        }
        callback("0", null, null)
    } catch (e: Throwable) {
        e.printStackTrace()
        // The error text is e.toString(), so it includes the exception class.
        callback("-1", e.toString(), null)
    }

}
