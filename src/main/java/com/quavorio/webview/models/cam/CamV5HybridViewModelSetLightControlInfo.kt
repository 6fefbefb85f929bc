package com.quavorio.webview.models.cam

import app.locale2.JsonUtils
import com.google.gson.JsonElement
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSpeed
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.webview.SetLightControlInfo

/**
 * Handle setLightControlInfo JS bridge call.
 *
 * Parses toolbar lighting parameters from web and sends corresponding V5 light feature
 * commands to the device.
 *
 * Supported parameters:
 * - enable: Light master switch (V5LightingStatus)
 * - brightnessValue: Brightness level (V5LightBrightness)
 * - tempoValue: Breathing speed (V5LightingSpeed)
 * - activePattern.id: Effect ID string -> [V5LightShow] via toIntOrNull()
 * - activePattern.presetId: Color preset ID string -> [V5LightColorPresets] via toIntOrNull()
 * - activePattern.customColor: Hex color string -> [V5LightingCustomColor] via [hexToRgb]
 * - activePattern.isLoop: loopSupport enum (LOOPING_ON/OFF) -> [V5LightingLoopInfo]
 * - element.id and element.isActive: lighting group ID (V5LightingGroupID)
 *
 * @param rawData  JSON data sent from the web side containing lighting parameters
 * @param callback Callback to return operation result to the web side
 */
internal suspend fun CamV5HybridViewModel.setLightControlInfo(
    rawData: JsonElement?,
    callback: (String, String?, Any?) -> Unit
) {
    // Any exception from parsing or from a device call lands in the catch below, so the web side
    // always gets exactly one callback.
    try {
        DebugLog.debug("CamV5HybridViewModel", "setLightControlInfo() >>> received data: $rawData")

        // A null rawData becomes null here and gets the "Invalid data" reply before any device
        // command is sent.
        val lightControlInfo = rawData?.let {
            JsonUtils.fromJson(it.toString(), SetLightControlInfo::class.java)
        }

        if (lightControlInfo == null) {
            callback("-1", "Invalid data", null)
            return
        }

        // 1. Handle enable switch
        lightControlInfo.enable?.let { enable ->
            val isOn = enable == true
            // The syncing flag is always false, so the master switch only toggles the light.
            val isSyncing = false
            val lightingStatus = V5LightingStatus(isOn, isSyncing)
            // Each field goes out as its own feature command, in this order: enable, brightness,
            // tempo, effect, preset, custom color, loop, group.
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf(lightingStatus), getSelectedDevice().isBtBusy())
            // Only switching off turns sunset mode off.
            if (!isOn) {
                turnOffSunSetMode()
            }
            bassBoostState.lightControlInfoState.isEnabled = isOn
            DebugLog.debug("CamV5HybridViewModel", "setLightControlInfo() >>> set enable: $enable")
        }

        // 2. Handle brightness (brightnessValue)
        lightControlInfo.brightnessValue?.let { brightness ->
            val status = if (brightness > 0) {
                // Zero or a negative value sends OFF with that value, and any positive value sends
                // ON. For example, 0 sends OFF/0 and 40 sends ON/40.
                V5LightBrightness.Status.ON
            } else {
                V5LightBrightness.Status.OFF
            }
            val lightBrightness = V5LightBrightness(status, brightness)
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf(lightBrightness), getSelectedDevice().isBtBusy())
            DebugLog.debug("CamV5HybridViewModel", "setLightControlInfo() >>> set brightness: $brightness")

            // Update Settings
            bassBoostState.lightControlInfoState.brightnessLevel = brightness
        }

        // 3. Handle tempo/breathing speed (tempoValue)
        lightControlInfo.tempoValue?.let { tempo ->
            val status = if (tempo > 0) {
                // Same rule as brightness: tempo 0 sends OFF, and a positive tempo sends ON with
                // the value.
                V5LightingSpeed.Status.ON
            } else {
                V5LightingSpeed.Status.OFF
            }
            val lightingSpeed = V5LightingSpeed(status, tempo)
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf(lightingSpeed), getSelectedDevice().isBtBusy())
            DebugLog.debug("CamV5HybridViewModel", "setLightControlInfo() >>> set tempo: $tempo")

            // Update Settings
            bassBoostState.lightControlInfoState.speedLevel = tempo
        }

        // 4. Handle active pattern settings
        lightControlInfo.activePattern?.let { pattern ->
            // 4.1 Effect ID
            pattern.id?.let { idStr ->
                val effectId = idStr.toIntOrNull()
                if (effectId != null) {
                    val lightShow = V5LightShow(effectId)
                    getSelectedDevice().asyncSetDevInfoFeat(arrayOf(lightShow), getSelectedDevice().isBtBusy())
                    DebugLog.debug("CamV5HybridViewModel", "setLightControlInfo() >>> set pattern id: $effectId")

                    // Update Settings
                    bassBoostState.lightControlInfoState.effectId = effectId
                } else {
                    DebugLog.warn("CamV5HybridViewModel", "setLightControlInfo() >>> invalid pattern id: $idStr")
                    callback("-1", "Invalid pattern id", null)
                    // This returns from setLightControlInfo, not just the lambda. Preset, color,
                    // loop and element are skipped, while enable, brightness and tempo stay
                    // applied.
                    return
                }
            }

            // 4.2 Color preset ID
            pattern.presetId?.let { presetIdStr ->
                if (presetIdStr.isNotEmpty()) {
                    // An empty presetId is skipped without a warning.
                    val presetId = presetIdStr.toIntOrNull()
                    if (presetId != null) {
                        val colorPresets = V5LightColorPresets(presetId)
                        getSelectedDevice().asyncSetDevInfoFeat(arrayOf(colorPresets), getSelectedDevice().isBtBusy())
                        DebugLog.debug("CamV5HybridViewModel", "setLightControlInfo() >>> set preset id: $presetId")

                        // Update Settings: set presetId, set active effect info
                        bassBoostState.lightControlInfoState.presetId = presetIdStr
                        bassBoostState.lightControlInfoState.loop = false  // reset loop when changing preset

                        // Find the currently active effect info and set its colorId
                        val activeEffect = bassBoostState.lightControlInfoState.effectInfoList.firstOrNull { it.isActive }
                        // Only the first active entry in effectInfoList takes the preset. If none
                        // is active, only lightState changes.
                        activeEffect?.colorId = presetId
                    } else {
                        // Unlike a bad effect id, a bad preset id only logs, and the remaining
                        // fields still apply.
                        DebugLog.warn("CamV5HybridViewModel", "setLightControlInfo() >>> invalid preset id: $presetIdStr")
                    }
                }
            }

            // 4.3 Custom color (hex -> RGB)
            pattern.customColor?.let { customColorHex ->
                val rgb = parseHexColor(customColorHex)
                // Runs after the preset, so when both are sent the stored presetId ends up empty.
                // An unparsable hex value is only logged.
                if (rgb != null) {
                    val customColor = V5LightingCustomColor(rgb.first, rgb.second, rgb.third)
                    getSelectedDevice().asyncSetDevInfoFeat(arrayOf(customColor), getSelectedDevice().isBtBusy())
                    // reset Settings: presetId to empty, loop to false
                    bassBoostState.lightControlInfoState.presetId = ""
                    bassBoostState.lightControlInfoState.loop = false
                    DebugLog.debug("CamV5HybridViewModel", "setLightControlInfo() >>> set custom color: $customColorHex (R=${rgb.first}, G=${rgb.second}, B=${rgb.third})")

                    // Update custom color values
                    bassBoostState.lightControlInfoState.customColorRed = rgb.first
                    bassBoostState.lightControlInfoState.customColorGreen = rgb.second
                    bassBoostState.lightControlInfoState.customColorBlue = rgb.third

                    // Find the currently active effect info and set its custom color
                    val activeEffect = bassBoostState.lightControlInfoState.effectInfoList.firstOrNull { it.isActive }
                    activeEffect?.customColor = customColor
                } else {
                    DebugLog.warn("CamV5HybridViewModel", "setLightControlInfo() >>> invalid custom color: $customColorHex")
                }
            }

            // 4.4 Loop info
            pattern.isLoop?.let { loop ->
                val loopSupport = if (loop == true) {
                    // Runs after preset and custom color, so an explicit isLoop overrides the
                    // false they stored.
                    V5LightingLoopInfo.LoopSupport.LOOPING_ON
                } else {
                    V5LightingLoopInfo.LoopSupport.LOOPING_OFF
                }
                val loopingInfo = CamV5HybridViewModel.V5LightingLoopInfoWritable(loopSupport)
                getSelectedDevice().asyncSetDevInfoFeat(arrayOf(loopingInfo), getSelectedDevice().isBtBusy())
                DebugLog.debug("CamV5HybridViewModel", "setLightControlInfo() >>> set loop: $loop (loopSupport=$loopSupport)")

                // Update Settings
                bassBoostState.lightControlInfoState.loop = loop

                // Find the currently active effect info and set its loop info
                val activeEffect = bassBoostState.lightControlInfoState.effectInfoList.firstOrNull { it.isActive }
                // The active effect stores the enum's raw value, not the enum.
                activeEffect?.loopInfo = loopSupport.value
            }
        }

        // 5. Handle element (lighting group)
        lightControlInfo.element?.let { element ->
            val elementId = element.id
            // A missing isActive counts as false and switches that element off.
            val isActive = element.isActive ?: false

            // Only "1" and "2" change state. Any other id still sends a group command built from
            // the stored flags.
            when (elementId) {
                "1" -> {
                    bassBoostState.lightControlInfoState.element1Active = isActive  // Edge
                    DebugLog.debug("CamV5HybridViewModel", "setLightControlInfo() >>> set element1 (Edge): $isActive")
                }
                "2" -> {
                    bassBoostState.lightControlInfoState.element2Active = isActive   // Stripe
                    DebugLog.debug("CamV5HybridViewModel", "setLightControlInfo() >>> set element2 (Stripe): $isActive")
                }
                else -> DebugLog.warn("CamV5HybridViewModel", "setLightControlInfo() >>> unknown element id: $elementId")
            }

            // Determine which elements are active based on current state
            val element1Active = bassBoostState.lightControlInfoState.element1Active
            val element2Active = bassBoostState.lightControlInfoState.element2Active

            // Translate to GroupID
            val groupId = when {
                // Examples: both active gives ALL, only element2 gives STRIPE, and neither active
                // still sends EDGE.
                element1Active && element2Active -> V5LightingGroupID.GroupID.ALL   // All enabled
                element1Active -> V5LightingGroupID.GroupID.EDGE                     // Edge only
                element2Active -> V5LightingGroupID.GroupID.STRIPE                   // Stripe only
                else -> V5LightingGroupID.GroupID.EDGE                               // Default to Edge if none active
            }

            val lightingGroupID = V5LightingGroupID(groupId)
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf(lightingGroupID), getSelectedDevice().isBtBusy())
            DebugLog.debug("CamV5HybridViewModel", "setLightControlInfo() >>> set lighting group: $groupId (element1=$element1Active, element2=$element2Active)")
        }

        // 6. Return success
        callback("0", null, null)

    } catch (e: Throwable) {
        // The exception text is also sent to the web side in the error message.
        DebugLog.error("CamV5HybridViewModel", "setLightControlInfo() >>> error: $e")
        callback("-1", "setLightControlInfo failed: $e", null)
    }
}
