/*
 * Applies a light-control request from the web layer to the device, one optional field at a time.
 * The JSON is parsed into a SetLightControlInfo, and each present field sends its own asynchronous
 * write through device.asyncSetDevInfoFeat. It then mirrors the value into
 * luxuryState.lightControlInfoState and, for pattern changes, into the active effect entry.
 * Sections run in a fixed order: enable, brightness, tempo, pattern (effect, preset, custom color,
 * loop), then element. The callback reports "0" on success or "-1" with a message.
 */
package com.quavorio.webview.models.luxury

import com.google.gson.JsonObject
import app.locale2.JsonUtils
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSpeed
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.webview.SetLightControlInfo

private const val TAG = "LuxuryV5HybridViewModel"

/**
 * The callback is called exactly once per call. Writes already sent are not undone when a later
 * step fails or returns early.
 */
@Suppress("LocalVariableName", "UNUSED_PARAMETER", "CyclomaticComplexMethod", "LongMethod")
internal fun LuxuryV5HybridViewModel.setLightControlInfo(
    data: JsonObject?,
    callback: (String, String?, Any?) -> Unit
) {
    try {
        DebugLog.debug(TAG, "setLightControlInfo() >>> received data: $data")

        // A null data object, or a parse that yields null, is answered with "-1" before any write.
        // A parse that throws is caught below and reported as "-1" with the exception text.
        val req = data?.let { JsonUtils.fromJson(it.toString(), SetLightControlInfo::class.java) }
        if (req == null) {
            callback("-1", "Invalid data", null)
            return
        }

        // 1. Set lighting enable state
        req.enable?.let { enable ->
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightingStatus(enable, false)), device.isBtBusy())
            // Turning lighting off also turns off sunset mode, after the status write has been
            // queued.
            if (!enable) {
                turnOffSunSetMode()
            }
            luxuryState.lightControlInfoState.isEnabled = enable
            DebugLog.debug(TAG, "setLightControlInfo() >>> set enable: ${req.enable}")
        }

        // 2. Set Brightness Level
        req.brightnessValue?.let { brightness ->
            val status =
                if (brightness > 0) V5LightBrightness.Status.ON else V5LightBrightness.Status.OFF
            // Any positive level turns brightness on; 0 or a negative value sends OFF and still
            // stores that value. For example, 0 sends OFF with level 0.
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightBrightness(status, brightness)), device.isBtBusy())
            DebugLog.debug(TAG, "setLightControlInfo() >>> set brightness: $brightness")
            luxuryState.lightControlInfoState.brightnessLevel = brightness
        }

        // 3. Set Tempo Level
        req.tempoValue?.let { tempo ->
            val status = if (tempo > 0) V5LightingSpeed.Status.ON else V5LightingSpeed.Status.OFF
            // Tempo follows the same rule: for example, 5 sends ON with speed 5, while 0 sends
            // OFF.
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightingSpeed(status, tempo)), device.isBtBusy())
            DebugLog.debug(TAG, "setLightControlInfo() >>> set tempo: $tempo")
            luxuryState.lightControlInfoState.speedLevel = tempo
        }

        // 4. Set Active Pattern (Effect, Preset, Color, and/or Loop)
        req.activePattern?.let { pattern ->
            // 4.1 Set Effect by ID
            // Pattern ID 0 is allowed; only null or non-numeric IDs are rejected.
            pattern.id?.let { idStr ->
                val patternId = idStr.toIntOrNull()
                // "12" becomes 12, but "abc" ends the whole request with "-1". Enable, brightness
                // and tempo writes from this same request have already been sent, and sections 4.2
                // to 5 do not run.
                if (patternId == null) {
                    DebugLog.warn(TAG, "setLightControlInfo() >>> invalid pattern id: ${pattern.id}")
                    callback("-1", "Invalid pattern id", null)
                    return
                }
                device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightShow(patternId)), device.isBtBusy())
                DebugLog.debug(TAG, "setLightControlInfo() >>> set pattern id: $patternId")

                // Update state
                luxuryState.lightControlInfoState.effectId = patternId
            }

            // 4.2 Set Preset by ID
            pattern.presetId?.let { presetIdStr ->
                if (presetIdStr.isNotEmpty()) {
                    // A non-numeric preset only logs a warning and processing continues. An empty
                    // string is skipped without a warning.
                    val presetIdInt = presetIdStr.toIntOrNull()
                    presetIdInt?.let {
                        device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightColorPresets(it)), device.isBtBusy())
                        DebugLog.debug(TAG, "setLightControlInfo() >>> set preset id: $it")

                        // Update state
                        luxuryState.lightControlInfoState.presetId = pattern.presetId
                        // Choosing a preset clears loop only in local state; no loop write is sent
                        // here. If isLoop is also present, section 4.4 runs later and overrides
                        // it.
                        luxuryState.lightControlInfoState.loop = false

                        // Update the active EffectInfoItem's color id
                        val activeEffect =
                            luxuryState.lightControlInfoState.effectInfoList.find { it.isActive }
                        // Only the first active entry in effectInfoList is updated; if none is
                        // active, only the fields above change.
                        activeEffect?.colorId = it
                    }
                    ?: DebugLog.warn(
                        TAG,
                        "setLightControlInfo() >>> invalid preset id: ${pattern.presetId}"
                    )
                }
            }

            // 4.3 Set Custom Color directly
            pattern.customColor?.let { customColorStr ->
                val rgb = parseHexColor(customColorStr)
                // A color that parseHexColor rejects is logged and skipped, and the rest of the
                // request still runs.
                if (rgb != null) {
                    val (r, g, b) = rgb
                    val customColor = V5LightingCustomColor(r.toInt(), g.toInt(), b.toInt())
                    device.asyncSetDevInfoFeat(arrayOf<IV5Write>(customColor), device.isBtBusy())

                    // A custom color replaces any preset, so when both arrive together the state
                    // keeps the custom color with an empty presetId. Both writes are still sent,
                    // preset first.
                    luxuryState.lightControlInfoState.presetId = ""
                    luxuryState.lightControlInfoState.loop = false

                    DebugLog.debug(
                        TAG,
                        "setLightControlInfo() >>> set custom color: $customColorStr (R=$r, G=$g, B=$b)"
                    )

                    // Update state with the RGB components
                    luxuryState.lightControlInfoState.customColorRed = r.toInt()
                    luxuryState.lightControlInfoState.customColorGreen = g.toInt()
                    luxuryState.lightControlInfoState.customColorBlue = b.toInt()

                    // Update the active EffectInfoItem's custom color
                    val activeEffect =
                        luxuryState.lightControlInfoState.effectInfoList.find { it.isActive }
                    activeEffect?.customColor = customColor
                } else {
                    DebugLog.warn(
                        TAG,
                        "setLightControlInfo() >>> invalid custom color: $customColorStr"
                    )
                }
            }

            // 4.4 Set Loop info
            pattern.isLoop?.let { isLoop ->
                val loopSupport = if (isLoop) V5LightingLoopInfo.LoopSupport.LOOPING_ON
                else V5LightingLoopInfo.LoopSupport.LOOPING_OFF

                // The write uses the view model's nested V5LightingLoopInfoWritable wrapper, and
                // the active effect stores the raw loopSupport.value.
                device.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(LuxuryV5HybridViewModel.V5LightingLoopInfoWritable(loopSupport)),
                    device.isBtBusy()
                )
                DebugLog.debug(
                    TAG,
                    "setLightControlInfo() >>> set loop: $isLoop (loopSupport=$loopSupport)"
                )

                // Update state
                luxuryState.lightControlInfoState.loop = isLoop

                // Update the active EffectInfoItem's loop info
                val activeEffect =
                    luxuryState.lightControlInfoState.effectInfoList.find { it.isActive }
                activeEffect?.loopInfo = loopSupport.value
            }
        }

        // 5. Set Element (Edge/Stripe) Toggles
        req.element?.let { elem ->
            val elementId = elem.id
            // A missing isActive counts as false, so an element sent without it is switched off.
            val active = elem.isActive ?: false

            // Update the specific element state
            if (elementId == "1") {
                // Element 1 = Edge
                luxuryState.lightControlInfoState.element1Active = active
                // Ids are compared as strings, so numeric 1 in the JSON would only match if
                // SetLightControlInfo turns it into "1".
                DebugLog.debug(TAG, "setLightControlInfo() >>> set element1 (Edge): $active")
            } else if (elementId == "2") {
                // Element 2 = Stripe
                luxuryState.lightControlInfoState.element2Active = active
                DebugLog.debug(TAG, "setLightControlInfo() >>> set element2 (Stripe): $active")
            } else {
                // An unknown id changes no state, but the group write below is still sent from the
                // current flags.
                DebugLog.warn(TAG, "setLightControlInfo() >>> unknown element id: $elementId")
            }

            // Send V5LightingGroupID based on current state of both elements
            val groupID = when {
                // The group is derived from both stored flags, not only from the element just
                // changed. Edge on and stripe on gives ALL; edge on and stripe off gives EDGE.
                luxuryState.lightControlInfoState.element1Active && luxuryState.lightControlInfoState.element2Active -> V5LightingGroupID.GroupID.ALL
                luxuryState.lightControlInfoState.element1Active -> V5LightingGroupID.GroupID.EDGE
                // With both elements off the fallback also sends EDGE, so the device never
                // receives an "off" group from this path.
                luxuryState.lightControlInfoState.element2Active -> V5LightingGroupID.GroupID.STRIPE
                else -> V5LightingGroupID.GroupID.EDGE // Default to EDGE
            }

            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightingGroupID(groupID)), device.isBtBusy())
            DebugLog.debug(
                TAG,
                "setLightControlInfo() >>> set lighting group: $groupID " +
                        "(element1=${luxuryState.lightControlInfoState.element1Active}, " +
                        "element2=${luxuryState.lightControlInfoState.element2Active})"
            )
        }

        // Reached only when no section returned early or threw.
        callback("0", null, null)
    } catch (t: Throwable) {
        // Catching Throwable also turns errors from the device calls or from parseHexColor into a
        // "-1" reply instead of letting them escape.
        DebugLog.error(TAG, "setLightControlInfo() >>> error: $t")
        callback("-1", "setLightControlInfo failed: $t", null)
    }
}
