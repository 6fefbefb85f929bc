/*
 * Routes a device's general-config notification to a handler chosen by its type string. The
 * handler converts the loosely typed value into the expected bean or Int, stores it on the
 * selected device's holders or in the player view-model state, and for most types pushes an update
 * to the web page. Light types rebuild the ultimate light info by copying, publish it with
 * setStateCallback, then serialize JsLightInfo and send it as a "lightInfo" event. Mic effect
 * types read the current mic effect info, copy it with new fields, write it back and notify.
 * Unknown types, and values that fail conversion, are ignored.
 */
package com.quavorio.webview.models

import com.google.gson.Gson
import com.quavorio.command.one.bean.AIVocalRemovalInfo
import com.quavorio.command.one.bean.ColorPicker
import com.quavorio.command.one.bean.DongleInfoData
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.MicEQData
import com.quavorio.command.one.bean.MicSensitivity
import com.quavorio.command.one.bean.MicVolumeEx
import com.quavorio.command.one.bean.MicrophoneInfoData
import com.quavorio.command.one.bean.UltimateLightId
import com.quavorio.command.one.bean.UltimatePattern
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.webview.JsLightInfo
import com.quavorio.webview.hasVolumeControl
import com.quavorio.webview.toEqPreset
import com.quavorio.webview.toHorizon3Pair
import com.quavorio.webview.toMicInfos
import com.quavorio.webview.toVolumeList

// Uses the value as is when it already has the wanted type, else converts it through a Gson round trip.
private inline fun <reified T : Any> GeneralConfig.valueAsType(): T? = try {
    // T is reified, so this is a real runtime type check, and the Gson round trip is skipped when
    // the value already has the wanted type.
    if (value is T) {
        value as T
    } else {
        // Any other value is serialized to JSON and parsed back as T, so a structure whose JSON
        // fields match T converts. A null value becomes "null" and parses back to null. A new Gson
        // instance is built on every call.
        val gson = Gson()
        gson.fromJson(gson.toJson(value), T::class.java)
    }
} catch (e: Exception) {
    // Conversion errors never propagate: they are logged and turned into null, which makes every
    // caller's ?.let skip the update.
    val typeName = T::class.simpleName ?: "Unknown"
    DebugLog2.debug("GeneralConfig") { "valueAsType() >>> convert to $typeName failed: $e" }
    null
}

fun handleGeneralConfigNotify(generalConfig: GeneralConfig, model: OneHybridViewModel) {
    // A notification with no type does nothing.
    val type = generalConfig.type ?: return

    // The match is exact and case-sensitive against the strings as listed, and there is no else
    // branch, so any other type is dropped silently.
    when (type) {
        "Mic Volume Ex" -> {
            val micVolumeEx = generalConfig.valueAsType<MicVolumeEx>()
            // Only the device holder is updated here; no web event or reset follows. If
            // micVolumeEvent is null, the value is discarded.
            micVolumeEx?.let { value ->
                model.selectedDevice.micVolumeEvent?.micVolumeEx = value
            }

        }

        "Mic Sensitivity" -> {
            val micSensitivity = generalConfig.valueAsType<MicSensitivity>()
            micSensitivity?.let { value ->
                model.selectedDevice.micSensitivityEvent?.micSensitivity = value
                // resetConfigState runs only after a successful conversion, never for a null
                // value.
                resetConfigState(model)
            }


        }

        "Micphone Info" -> {
            val info = generalConfig.valueAsType<MicrophoneInfoData>()
            info?.let { value ->
                model.selectedDevice.microphoneInfoEvent?.microphoneInfoData = value

                // This return is inside an inline let, so it exits the whole function. The raw
                // microphoneInfoData stays stored, but mic effect info is neither updated nor
                // notified.
                val micInfo = value.microphoneInfo ?: return
                // The current info is read first so copy replaces only these three fields and
                // keeps the rest, such as eqPreset.
                val preInfo = getMicEffectInfo(model)
                setMicEffectInfo(
                    model, preInfo.copy(
                        hasVolumeControl = micInfo.hasVolumeControl(),
                        micInfos = updateMicInfos(
                            model,
                            micInfo.toMicInfos(),
                            getDeviceId(model)
                        ),
                        volumeList = micInfo.toVolumeList()
                    )
                )
                // The info is read back from the model rather than taken from the local copy, so
                // the notification carries whatever setMicEffectInfo stored.
                model.notifyMicEffectInfoV2(model.selectedDevice, getMicEffectInfo(model))
            }
        }

        "Mic EQ" -> {
            val eqData = generalConfig.valueAsType<MicEQData>()
            eqData?.let { value ->
                model.selectedDevice.micEqDataEvent?.micEQData = value
                // Same read, copy and notify pattern as the mic info branch, changing only
                // eqPreset.
                val preInfo = getMicEffectInfo(model);
                setMicEffectInfo(model, preInfo.copy(eqPreset = value.toEqPreset()))
                model.notifyMicEffectInfoV2(model.selectedDevice, getMicEffectInfo(model))
            }
        }

        "Color Picker Change" -> {

            val picker = generalConfig.valueAsType<ColorPicker>()
            picker?.let { value ->
                model.getPlayerViewModel().let { state ->
                    model.setStateCallback(state.copy(colorPicker = value))
                }
                // The player state is read back after setStateCallback, so the light info and
                // color picker sent below come from the model, not from the local value.
                DebugLog2.debug("OneHybridViewModel") { "onGeneralConfigNotify() >>> [${model.selectedDevice.deviceName}] colorPicker change to $value" }
                val jsonObject = Tools.toJsonObject(
                    JsLightInfo.toJsLightInfo(
                        model.getPlayerViewModel().ultimateLight,
                        model.getPlayerViewModel().colorPicker
                    )
                )
                DebugLog2.debug("OneHybridViewModel") { "onGeneralConfigNotify() >>> [${model.selectedDevice.deviceName}] TypeColorPickerChange JsLightInfo:$jsonObject" }
                model.webBridge?.onJsonEvent("lightInfo", jsonObject)
            }
        }

        "LED Light Show switch" -> {
            // The switch value is stored as the light's brightness field.
            val brightness = generalConfig.valueAsType<Int>()
            brightness?.let {
                // The freshly copied lightInfo is sent directly, while colorPicker is read back
                // from the model state.
                model.getPlayerViewModel().ultimateLight.copy(brightness = it).let { lightInfo ->
                    model.setStateCallback(model.getPlayerViewModel().copy(ultimateLight = lightInfo))
                    val jsonObject = Tools.toJsonObject(
                        JsLightInfo.toJsLightInfo(
                            lightInfo,
                            model.getPlayerViewModel().colorPicker
                        )
                    )
                    DebugLog2.debug("OneHybridViewModel") { "onGeneralConfigNotify() >>> [${model.selectedDevice.deviceName}] TypeLEDLightShowSwitch JsLightInfo:$jsonObject" }
                    model.webBridge?.onJsonEvent("lightInfo", jsonObject)
                }
            }
        }

        "Strobe LED switch", "Projection Light switch", "Figure 8 LED switch", "Ripple LED switch", "Tweeter LED switch" -> {
            // The type string becomes the light tag; inside the let, it is the converted switch
            // value.
            val effectTyp = type
            val value = generalConfig.valueAsType<Int>()
            value?.let {
                // return@let leaves only this lambda, so a tag that fromTag does not recognise
                // changes no state and sends no event.
                val ultimateLightId = UltimateLightId.fromTag(effectTyp) ?: return@let
                // The map is copied before the put so the map in the current state is not mutated.
                // The put overwrites any earlier entry for this light; for example, "Ripple LED
                // switch" with 0 replaces a previous 1.
                val lightSwitches = model.getPlayerViewModel().ultimateLight.allLightSwitch
                    .toMutableMap()
                    .apply {
                        put(
                            ultimateLightId,
                            it
                        )
                    }
                model.getPlayerViewModel().ultimateLight.copy(allLightSwitch = lightSwitches)
                    .let { lightInfo ->
                        model.setStateCallback(
                            model
                                .getPlayerViewModel()
                                .copy(ultimateLight = lightInfo)
                        )
                        val jsonObject = Tools.toJsonObject(
                            JsLightInfo.toJsLightInfo(
                                lightInfo,
                                model.getPlayerViewModel().colorPicker
                            )
                        )
                        DebugLog2.debug("OneHybridViewModel") { "onGeneralConfigNotify() >>> [${model.selectedDevice.deviceName}] JsLightInfo:$jsonObject" }
                        model.webBridge?.onJsonEvent("lightInfo", jsonObject)
                    }
            }
        }

        "LED Light Pattern Number" -> {
            val value = generalConfig.valueAsType<Int>()
            value?.let {
                // A number that UltimatePattern.fromValue does not map leaves the pattern
                // unchanged and sends no event.
                val newPattern = UltimatePattern.fromValue(value) ?: return@let
                model.getPlayerViewModel().ultimateLight.copy(pattern = newPattern)
                    .let { lightInfo ->
                        model.setStateCallback(model.getPlayerViewModel().copy(ultimateLight = lightInfo))
                        val jsonObject = Tools.toJsonObject(
                            JsLightInfo.toJsLightInfo(
                                lightInfo,
                                model.getPlayerViewModel().colorPicker
                            )
                        )
                        DebugLog2.debug("OneHybridViewModel") { "onGeneralConfigNotify() >>> [${model.selectedDevice.deviceName}] TypeLEDLightPatternNumber JsLightInfo:$jsonObject" }
                        model.webBridge?.onJsonEvent("lightInfo", jsonObject)
                    }
            }
        }

        "Mic Bass Level" -> {
            val value = generalConfig.valueAsType<Int>()
            value?.let {
                // Each mic level branch writes its own holder and then calls updateMicLevel with
                // only that one named argument set.
                model.selectedDevice.micBassLevelHolder?.value = it
                model.updateMicLevel(micBassLevel = it)
            }
        }

        "Mic Echo Level" -> {
            val value = generalConfig.valueAsType<Int>()
            value?.let {
                model.selectedDevice.micEchoLevelEvent?.value = it
                model.updateMicLevel(micEchoLevel = it)
            }
        }

        "Mic Treble Level" -> {
            val value = generalConfig.valueAsType<Int>()
            value?.let {
                model.selectedDevice.micTrebleLevelEvent?.value = it
                model.updateMicLevel(micTrebleLevel = it)
            }
        }

        "Dongle Info" -> {
            val value = generalConfig.valueAsType<DongleInfoData>()
            value?.let {
                // The dongle data is stored on the device first, then relayed through the model.
                // The relay runs even when dongleInfoEvent is null.
                model.selectedDevice.dongleInfoEvent?.dongleInfoData = value
                model.relayDongleInfoData(value)
            }
        }

        "Bass Boost EQ" -> {
            // No state is kept for bass boost; the value is only converted with toHorizon3Pair and
            // forwarded to the page as "bassboostInfo".
            val bassBoost = generalConfig.valueAsType<Int>()
            bassBoost?.let { value ->
                DebugLog2.info("OneHybridViewModel") { "onGeneralConfigNotify() >>> [${model.selectedDevice.deviceName}] bassBoost:$value,${Tools.toJsonObject(value.toHorizon3Pair())}" }
                model.webBridge?.onJsonEvent(
                    "bassboostInfo",
                    Tools.toJsonObject(value.toHorizon3Pair())
                )
            }
        }

        "Guitar Volume" -> {
            // The guitar volume, guitar state and pitch shift branches share one pattern: store
            // the Int on the device's holder, then call resetConfigState.
            val volume = generalConfig.valueAsType<Int>()
            volume?.let { value ->
                model.selectedDevice.guitarVolumeEvent?.guitarVolume = value
                resetConfigState(model)
            }
        }

        "Guitar State" -> {
            val state = generalConfig.valueAsType<Int>()
            state?.let { value ->
                model.selectedDevice.guitarStateEvent?.guitarState = value
                resetConfigState(model)
            }
        }

        "Pitch Shift" -> {
            val pitchShift = generalConfig.valueAsType<Int>()
            pitchShift?.let { value ->
                model.selectedDevice.pitchShiftEvent?.pitchShift = value
                resetConfigState(model)
            }
        }

        "AI Vocal Removal" -> {
            val aiVocalRemoval = generalConfig.valueAsType<AIVocalRemovalInfo>()
            aiVocalRemoval?.let { value ->
                DebugLog2.debug("OneHybridViewModel") { "onGeneralConfigNotify() >>> [${model.selectedDevice.deviceName}] TypeAIVocalRemoval:$value" }
                DebugLog2.debug("OneHybridViewModel") { "onGeneralConfigNotify() >>> [${model.selectedDevice.deviceName}] TypeAIVocalRemoval pre update:${model.selectedDevice.aiVocalRemovalHolder?.aiVocalRemoval}" }
                // The notification is merged into the existing object in place. Only non-null
                // enable and level fields overwrite current values, and nothing changes if the
                // holder or its aiVocalRemoval is null.
                model.selectedDevice.aiVocalRemovalHolder?.let {
                    it.aiVocalRemoval?.let { current ->
                        value.enable?.let { enable ->
                            current.enable = enable
                        }
                        value.level?.let {
                            // If level is a floating-point number, toInt drops the fraction; for
                            // example, 2.7 becomes 2.
                            it.toInt().let { level ->
                                current.level = level
                            }

                        }
                    }
                }
                // This log pairs with the pre-update log above to show the effect of the in-place
                // merge.
                DebugLog2.debug("OneHybridViewModel") { "onGeneralConfigNotify() >>> [${model.selectedDevice.deviceName}] TypeAIVocalRemoval after update:${model.selectedDevice.aiVocalRemovalHolder?.aiVocalRemoval}" }
                // resetConfigState runs even when no holder existed to update.
                resetConfigState(model)
            }
        }
    }
}
