/*
 * Holds lighting state and converts it to a LightControlInfo payload. toPayload builds a hex
 * string from the three color channels, rewrites preset "193", and wraps the effect in a single
 * LightPattern only when patterns are requested. Brightness, speed and the two element flags are
 * copied through, and effectInfoList appears only in toString.
 */
package com.quavorio.webview

import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectInfoItem

data class LightControlInfoState(
    var effectId: Int? = null,
    var isEnabled: Boolean = false,
    var brightnessLevel: Int? = null,
    var speedLevel: Int? = null,
    var customColorRed: Int? = null,
    var customColorGreen: Int? = null,
    var customColorBlue: Int? = null,
    var presetId: String? = null,
    var loop: Boolean? = null,
    var element1Active: Boolean = false,
    var element2Active: Boolean = false,
    var effectInfoList: MutableList<V5LightingEffectInfoItem> = mutableListOf()
) {
    /**
     * The pattern list is built only when includePatterns is true. Otherwise patterns is null.
     */
    fun toPayload(includePatterns: Boolean): LightControlInfo {
        // A color is sent only when all three channels are set; if any is null, customColor is
        // null. Example: red 255, green 128, blue 0 gives "#FF8000".
        val hexColorStr = if (customColorRed != null && customColorGreen != null && customColorBlue != null) {
            // Values are not clamped, so a channel of 300 formats as "12C" and the string grows
            // past seven characters.
            String.format("#%02X%02X%02X", customColorRed, customColorGreen, customColorBlue)
        } else {
            null
        }

        // Preset "193" is sent with an empty id and looping turned off
        var preset = presetId
        if (preset == "193") {
            // This writes the state's own loop field, so it stays false after the call and shows
            // up in later payloads and in toString.
            loop = false
            // Only the local copy is emptied; presetId itself keeps "193".
            preset = ""
        }

        // A null effectId is sent as "0", and elements always list ids "1" then "2", whatever
        // includePatterns is.
        return LightControlInfo(
            enable = isEnabled,
            patterns = if (includePatterns) listOf(
                LightPattern(
                    id = effectId?.toString() ?: "0",
                    isActive = isEnabled,
                    presetId = preset,
                    customColor = hexColorStr,
                    isLoop = loop
                )
            ) else {
                // With includePatterns false, effect id, preset, color and loop are left out,
                // though loop may still have been reset above.
                null
            },
            brightnessValue = brightnessLevel,
            tempoValue = speedLevel,
            elements = mutableListOf(
                LightingElement(id = "1", isActive = element1Active),
                LightingElement(id = "2", isActive = element2Active)
            )
        )
    }

    override fun toString(): String {
        return "V5LightControlInfoState(effectId=$effectId, isEnabled=$isEnabled, brightnessLevel=$brightnessLevel, " +
            "speedLevel=$speedLevel, customColorRed=$customColorRed, customColorGreen=$customColorGreen, " +
            "customColorBlue=$customColorBlue, presetId=$presetId, isLoop=$loop, element1Active=$element1Active, " +
            "element2Active=$element2Active, effectInfoList=$effectInfoList)"
    }
}
