/*
 * Dispatches a general-config response to a model handler chosen by its type string. Several types
 * only reset config state. The Dongle Info type is first converted from its JSON value into
 * DongleInfoData, and only a successful conversion is relayed. Unknown types are logged as a
 * warning and then passed to a generic apply method.
 */
package com.quavorio.webview.models

import com.google.gson.Gson
import com.quavorio.command.one.bean.DongleInfoData
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.log.DebugLog2

internal fun onGeneralConfig(model: OneHybridViewModel, response: GeneralConfigResponse) {
    // Matching is exact and case-sensitive, so a type that differs only in case or spacing falls
    // through to the else branch.
    when (response.type) {
        "Mic EQ" -> {
            model.applyGeneralConfig(response)
        }
        "LED Light Pattern Number" -> {
            model.onGeneralConfigLight(response)
        }
        "Led Light Show All Switch" -> {
            model.relayGeneralConfigToDb(response)
        }
        "Guitar State" -> {
            model.resetConfigState()
        }
        "Mic Treble Level" -> {
            model.onGeneralConfigUpdate(response)
        }
        "Pitch Shift" -> {
            model.resetConfigState()
        }
        "Mic Echo Level" -> {
            model.onGeneralConfig2(response)
        }
        "AI Vocal Removal" -> {
            model.relayGeneralConfigToBb(response)
        }
        "Dongle Info" -> {
            // Parse the raw JSON value into DongleInfoData; failures are logged and ignored
            val value = response.value
            // This stays null when the value is null or JSON null, or when parsing fails, and in
            // each of those cases the relay below is skipped.
            var dongleInfoData: DongleInfoData? = null
            if (value != null) {
                try {
                    if (!value.isJsonNull) {
                        val gson = Gson()
                        // The value is serialised back to JSON text and then deserialised into
                        // DongleInfoData.
                        dongleInfoData = gson.fromJson(gson.toJson(response.value), DongleInfoData::class.java)
                    }
                } catch (e: Exception) {
                    val typeName = DongleInfoData::class.simpleName ?: "Unknown"
                    var valueText = "unprintable"
                    // Rendering the value for the log is guarded as well, so a toString failure
                    // cannot escape and the placeholder text is logged instead.
                    try {
                        valueText = value.toString()
                    } catch (e1: Exception) {
                    }
                    DebugLog2.debug("GeneralConfigResponse") {
                        "GeneralConfigResponse.getValueAs<$typeName>() failed: ${e.message}, value: $valueText"
                    }
                }
            }
            dongleInfoData?.let { dongleInfo ->
                model.relayDongleInfoData(dongleInfo)
            }
        }
        "Micphone Info" -> {
            model.onGeneralConfigChanged(response)
        }
        "Bass Boost EQ" -> {
            model.relayGeneralConfigToGb(response)
        }
        "Guitar Volume" -> {
            model.resetConfigState()
        }
        "Mic Bass Level" -> {
            model.onGeneralConfigMic(response)
        }
        "LED Light Show switch" -> {
            model.onGeneralConfigDevice(response)
        }
        "Mic Sensitivity" -> {
            model.resetConfigState()
        }
        else -> {
            DebugLog2.warn("OneHybridViewModel") { "Unhandled general config type: ${response.type}" }
            // Unknown types still reach the generic handler after the warning.
            model.applyGeneralConfigResponse(response)
        }
    }
}
