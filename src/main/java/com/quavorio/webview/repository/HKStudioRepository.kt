/*
 * Turns light commands that arrive as JSON into setter calls on a CalvoLinDevice, and reads the
 * device's light state back out. The two setters parse the JSON into StudioLightInfo or
 * SetLightControlInfo, apply each present field in a fixed order, and report "-1" for missing or
 * unparseable input and "0" otherwise. The two getters run the timed light-info sync on the
 * device, then map its state into a bean through BeanMap. Results go out only through the
 * callbacks; the class keeps no state of its own.
 */
package com.quavorio.webview.repository

import com.google.gson.JsonObject
import com.quavorio.getDeviceKind
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.light.LightElement
import com.quavorio.connect.syncGetStudioLightInfoWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog2
import com.quavorio.webview.BeanMap
import com.quavorio.webview.SetLightControlInfo
import com.quavorio.webview.StudioLightInfo
import com.quavorio.webview.UniversalLightControlInfo
import app.locale2.JsonUtils
import app.light.HKPresetPattern

/**
 * Applies light settings parsed from web JSON to a CalvoLinDevice and reports device light state
 * back through callbacks.
 */
class HKStudioRepository {

    companion object {}

    /**
     * Suspends until the timed sync returns, then maps the device into a UniversalLightControlInfo
     * and passes it to the callback.
     */
    suspend fun getUniversalLightInfo(
        device: CalvoLinDevice,
        logTag: String,
        callback: (UniversalLightControlInfo) -> Unit
    ) {
        DebugLog2.d(logTag) { "HKStudioRepository getUniversalLightInfo light info:${device.eqInfo}" }
        val deviceType = getDeviceKind(device)
        device.syncGetStudioLightInfoWithTimeout(logTag, deviceType)

        val universalInfo = BeanMap.toUniversalLightControlInfo(device)
        callback(
            universalInfo
        )
    }

    /**
     * Applies a StudioLightInfo payload field by field; null fields leave the device untouched,
     * and "0" is reported unless the JSON is missing or cannot be parsed.
     */
    fun handleSetHKStudioLightInfo3(
        device: CalvoLinDevice,
        logTag: String,
        data: JsonObject?,
        callback: (String?) -> Unit
    ) {
        // A null JsonObject ends here with "-1"; an empty object serialises to "{}", which is not
        // blank, so it goes on to parsing.
        val content = data?.toString()
        if (content.isNullOrBlank()) {
            DebugLog2.w(logTag) { "HKStudioRepository handleSetHKStudioLightInfo() >>> missing json content" }
            callback("-1")
            return
        }
        val lightInfo = JsonUtils.fromJson(content, StudioLightInfo::class.java)
        if (lightInfo == null) {
            DebugLog2.w(logTag) { "HKStudioRepository handleSetHKStudioLightInfo() >>> content to bean error" }
            callback("-1")
            return
        }
        val isSupportUniversalLighting = device.getCalvoLinDevFeat()?.isSupportUniversalLighting()

        DebugLog2.i(logTag) { "HKStudioRepository handleSetHKStudioLightInfo() >>> lightInfo:$lightInfo" }

        // With enable present but no active pattern, only the switch is set and processing
        // continues with the remaining fields.
        lightInfo.enable?.let {
            DebugLog2.i(logTag) { "HKStudioRepository handleSetHKStudioLightInfo() >>> set main switch[$it]" }

            // with an active pattern, the pattern level is set instead of the switch and nothing else is applied
            if (lightInfo.activePattern != null) {
                // A missing id or level falls back to "" and 0.
                device.setPatternLevel(
                    getDeviceKind(device),
                    lightInfo.activePattern!!.id ?: "",
                    lightInfo.activePattern!!.level ?: 0
                )
                callback("0")
                return
            }
            device.setLightEnabled(getDeviceKind(device), it)
        }

        // Reached with an active pattern only when enable is null, because the enable branch
        // returns early otherwise.
        lightInfo.activePattern?.let {
            DebugLog2.i(logTag) { "HKStudioRepository handleSetHKStudioLightInfo() >>> set light pattern[$it]" }
            device.setPatternLevel(
                getDeviceKind(device),
                lightInfo.activePattern!!.id ?: "",
                lightInfo.activePattern!!.level ?: 0
            )
        }

        // Brightness, dynamic level, element and mood status are each converted with toInt and
        // sent independently, in this order.
        lightInfo.brightness?.let {
            DebugLog2.i(logTag) { "HKStudioRepository handleSetHKStudioLightInfo() >>> set light brightness[$it]" }
            device.setLightBrightness(getDeviceKind(device), it.toInt())
        }
        lightInfo.dynamicLevel?.let {
            DebugLog2.i(logTag) { "HKStudioRepository handleSetHKStudioLightInfo() >>> set light dynamicLevel[$it]" }
            device.setLevel(getDeviceKind(device), it.toInt())
        }
        lightInfo.lightElement?.let {
            DebugLog2.i(logTag) { "HKStudioRepository handleSetHKStudioLightInfo() >>> set light lightElement[$it]" }
            device.setElement(getDeviceKind(device), it.toInt())
        }
        lightInfo.projectionLightingStatus?.let {
            DebugLog2.i(logTag) { "HKStudioRepository handleSetHKStudioLightInfo() >>> set projection[$it]" }
            device.setMaxVolume(getDeviceKind(device), it)
        }
        lightInfo.moodStatus?.let {
            DebugLog2.i(logTag) { "HKStudioRepository handleSetHKStudioLightInfo() >>> set moodStatus[$it]" }
            device.setStatus(getDeviceKind(device), it.toInt())
        }

        // The value "all" in any letter case triggers requestSource; any other string is passed as
        // the pattern id to setActivePatternId.
        lightInfo.resetPatternColorId?.let {
            DebugLog2.i(logTag) { "HKStudioRepository handleSetHKStudioLightInfo() >>> set resetPatternID[$it]" }
            when {
                it.equals("all", ignoreCase = true) -> device.requestSource(
                    getDeviceKind(device)
                )
                else -> device.setActivePatternId(getDeviceKind(device), it)
            }
        }
        // Also reached when no recognised field was present, so an object such as "{}" still
        // reports "0".
        callback("0")
    }

    /**
     * Applies a SetLightControlInfo payload; besides the device calls it updates the cached
     * eqInfo, and it can build a preset pattern from the requested id, preset id and custom color.
     */
    fun setUniversalLightInfo2(
        device: CalvoLinDevice,
        logTag: String,
        data: JsonObject?,
        callback: (String?) -> Unit
    ) {
        val content = data?.toString()

        DebugLog2.d(logTag) { "setUniversalLightInfo() >>> HKStudioRepository $content" }

        if (content.isNullOrBlank()) {
            DebugLog2.w(logTag) { "setUniversalLightInfo() >>> HKStudioRepository missing json content" }
            callback("-1")
            return
        }
        val lightControlInfo = JsonUtils.fromJson(content, SetLightControlInfo::class.java)

        if (lightControlInfo == null) {
            DebugLog2.w(logTag) { "setUniversalLightInfo() >>> HKStudioRepository content to bean error" }
            callback("-1")
            return
        }

        DebugLog2.i(logTag) { "setUniversalLightInfo() >>> HKStudioRepository uuid[${device.uuid}] lightControlInfo:$lightControlInfo" }
        // Caches the active pattern first, but only for a numeric id; a non-numeric id leaves
        // eqInfo unchanged at this point.
        lightControlInfo.activePattern?.id?.toIntOrNull()?.let {
            device.eqInfo?.activePattern = EnumLightPattern.fromPatternTokenId(it)
        }
        DebugLog2.d(logTag) { "setUniversalLightInfo() >>> HKStudioRepository uuid[${device.uuid}] device activePattern:${device.eqInfo?.activePattern}" }
        // With both enable and an active pattern, only the matching preset is sent and the method
        // returns, skipping brightness, tempo and element; without a pattern only the switch is
        // set.
        lightControlInfo.enable?.let {
            DebugLog2.i(logTag) { "setUniversalLightInfo() >>> HKStudioRepository enable[$it]" }
            lightControlInfo.activePattern?.let {
                // A missing or non-numeric id falls back to the OCEAN token id, so id "x" selects
                // the preset whose pattern is OCEAN; pattern is null when eqInfo or its presets
                // are missing or none matches.
                val patternTokenId = it.id?.toIntOrNull() ?: EnumLightPattern.OCEAN.patternTokenId
                val pattern = device.eqInfo?.presetPatterns?.find {
                    it.pattern == EnumLightPattern.fromPatternTokenId(
                        patternTokenId
                    )
                }
                device.setActivePattern(getDeviceKind(device), pattern)
                callback("0")
                return
            }
            device.setLightEnabled(getDeviceKind(device), it)
        }


        // Runs only when enable is null, because of the early return above, and only when the
        // pattern carries an id.
        lightControlInfo.activePattern?.let { activePattern ->
            activePattern.id?.let { id ->
                val patternTokenId = id.toIntOrNull() ?: EnumLightPattern.OCEAN.patternTokenId
                // Unlike the update at the top, a non-numeric id here stores OCEAN as the cached
                // active pattern.
                device.eqInfo?.activePattern = EnumLightPattern.fromPatternTokenId(patternTokenId)
                // A matching preset from eqInfo is reused by reference, so the assignments below
                // change the cached object; otherwise a new HKPresetPattern is built from the
                // cached pattern and the numeric preset id, with its other three values set to 0.
                val pattern = device.eqInfo?.presetPatterns?.find {
                    it.pattern == EnumLightPattern.fromPatternTokenId(
                        patternTokenId
                    )
                } ?: HKPresetPattern(
                    device.eqInfo?.activePattern,
                    activePattern.presetId?.toIntOrNull(),
                    0,
                    0,
                    0,
                )
                // A numeric presetId overrides presetColorId; a non-numeric one leaves it as
                // found.
                activePattern.presetId?.let {
                     it.toIntOrNull()?.let { pID->
                         pattern.presetColorId = pID
                     }
                }
                // A null presetId does not take this path, because null?.isEmpty() == true is
                // false.
                activePattern.customColor?.let{
                    if(activePattern.presetId?.isEmpty() == true) {
                        // a custom color with an empty preset id selects the custom color preset
                       pattern.presetColorId = EnumLightPattern.CUSTOM_COLOR.patternTokenId
                    }
                }
                // When parseRgbColor returns null, all three components are set to null.
                activePattern.customColor?.let {
                    val colorValues = BeanMap.instance
                    pattern.r = colorValues.parseRgbColor(it)?.first
                    pattern.g = colorValues.parseRgbColor(it)?.second
                    pattern.b = colorValues.parseRgbColor(it)?.third

                }
                DebugLog2.i(logTag) { "setUniversalLightInfo() >>> HKStudioRepository activePattern[$activePattern]" }
                DebugLog2.i(logTag) { "setUniversalLightInfo() >>> HKStudioRepository hkPresetPatten[$pattern]" }
                device.setActivePattern(getDeviceKind(device), pattern)
            }
        }

        // Tempo is converted with toInt and sent through setLevel, the same call the studio
        // variant uses for dynamicLevel.
        lightControlInfo.brightnessValue?.let {
            DebugLog2.i(logTag) { "HKStudioRepository setUniversalLightInfo() >>> set light brightness[$it]" }
            device.setLightBrightness(getDeviceKind(device), it.toInt())
        }
        lightControlInfo.tempoValue?.let {
            DebugLog2.i(logTag) { "HKStudioRepository setUniversalLightInfo() >>> set light dynamicLevel[$it]" }
            device.setLevel(getDeviceKind(device), it.toInt())
        }
        // Only the Core and Projection ids are handled, and other or non-numeric ids change
        // nothing. A null isActive counts as false, and the cached flag is set before the device
        // call.
        lightControlInfo.element?.let {
            DebugLog2.i(logTag) { "HKStudioRepository setUniversalLightInfo() >>> set light lightElement[${it.id}]" }

            val lightElementId = it.id?.toIntOrNull()
            if (lightElementId == LightElement.Core.value) {
                device.eqInfo?.core = it.`isActive` == true
                device.setAutoOff(getDeviceKind(device), it.`isActive` == true)
            } else if (lightElementId == LightElement.Projection.value) {
                device.eqInfo?.projection = it.`isActive` == true
                device.setMaxVolume(getDeviceKind(device), it.`isActive` == true)
            }

        }

        callback("0")
    }

    /**
     * The callback can fire twice: once with the cached state before syncing, when BeanMap reports
     * that a status is present, and again after the sync.
     */
    suspend fun getStudioLightInfo(
        device: CalvoLinDevice,
        logTag: String,
        callback: (StudioLightInfo) -> Unit
    ) {
        DebugLog2.d(logTag) { "HKStudioRepository getStudioLightInfo light info:${device.eqInfo}" }

        if(with(BeanMap.instance) { device.hasStudioLightStatus() }) {
            // Gives the caller the cached state before the sync runs; a null result skips the
            // callback.
            with(BeanMap.instance) { device.collectStudioLightInfo() }?.let(callback)
        }
        val deviceType = getDeviceKind(device)
        device.syncGetStudioLightInfoWithTimeout(logTag, deviceType)

        // Collected again after the sync; if collectStudioLightInfo returns null, the callback is
        // not invoked here.
        with(BeanMap.instance) { device.collectStudioLightInfo() }?.let(callback)
    }



}
