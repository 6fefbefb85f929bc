package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.ColorPicker
import com.quavorio.command.one.bean.UltimateLight
import com.quavorio.command.one.bean.UltimateLightId
import com.quavorio.command.one.bean.UltimatePattern
import java.util.Locale

/**
 * The light state as the page reads and sets it: a speaker's light (isOn, pattern, colors, the
 * patterns and elements it has) and the One light's show switch, pattern and element tokens.
 * Colors are [r, g, b].
 */
data class JsLightInfo(
    @SerializedName("isOn") val isOn: Boolean? = null,
    @SerializedName("pattern") val pattern: String? = null,
    @SerializedName("colors") val colors: List<Int>? = null,
    @SerializedName("customPatterns") val customPatterns: List<String>? = null,
    @SerializedName("supportPatterns") val supportPatterns: List<String>? = null,
    @SerializedName("elements") val elements: List<LightElement>? = null,
    @SerializedName("showSwitch") val showSwitch: Boolean? = null,
    @SerializedName("patternId") val patternId: String? = null,
    @SerializedName("lightToken") val lightToken: LightToken? = null,
) {

    /** The color picker for colors; null when fewer than three channels are given. */
    fun toColorPicker(colors: List<Int>): ColorPicker? {
        if (colors.size < 3) return null
        return ColorPicker(r = colors[0], g = colors[1], b = colors[2])
    }

    data class LightElement(
        @SerializedName("id") private val id: Int? = null,
        @SerializedName("isOn") val isOn: Boolean? = null,
    ) {
        fun getId(): Int? = id
    }

    data class LightToken(
        @SerializedName("tokenId") val tokenId: String? = null,
        @SerializedName("isOn") val isOn: Boolean? = null,
    )

    /** The page's pattern names: the UltimatePattern names in lower case, as the other light pages send theirs. */
    enum class JsPatternId(val uPatter: UltimatePattern) {
        NEON(UltimatePattern.NEON),
        LOOP(UltimatePattern.LOOP),
        BOUNCE(UltimatePattern.BOUNCE),
        TRIM(UltimatePattern.TRIM),
        SWITCH(UltimatePattern.SWITCH),
        FREEZE(UltimatePattern.FREEZE),
        LIGHTNING(UltimatePattern.LIGHTNING),
        GLITCH(UltimatePattern.GLITCH),
        CAMPFIRE(UltimatePattern.CAMPFIRE),
        GRAVITY(UltimatePattern.GRAVITY),
        RANDOM(UltimatePattern.RANDOM);

        val jsName: String
            get() = name.lowercase(Locale.ROOT)

        companion object {
            fun fromName(name: String): JsPatternId? = entries.firstOrNull { it.jsName == name.lowercase(Locale.ROOT) }

            fun fromPattern(pattern: UltimatePattern): JsPatternId? = entries.firstOrNull { it.uPatter == pattern }
        }
    }

    // The token ids are 1 to 9 in UltimateLightId's order.
    enum class JsLightTokenId(val value: Int, val uLightTokenId: UltimateLightId) {
        FIGURE_8(1, UltimateLightId.Figure8LedSwitch),
        FIGURE_8_OUTLINE(2, UltimateLightId.Figure8OutlineLEDSwitch),
        EDGE(3, UltimateLightId.EdgeLedSwitch),
        STROBE(4, UltimateLightId.StrobeLedSwitch),
        SIDE(5, UltimateLightId.SideLedSwitch),
        PROJECTION(6, UltimateLightId.ProjectionLightSwitch),
        STAR(7, UltimateLightId.StarLedSwitch),
        RIPPLE(8, UltimateLightId.RippleLEDSwitch),
        TWEETER(9, UltimateLightId.TweeterLEDSwitch);

        companion object {
            fun fromValue(value: Int): JsLightTokenId? = entries.firstOrNull { it.value == value }

            fun fromLightId(id: UltimateLightId): JsLightTokenId? = entries.firstOrNull { it.uLightTokenId == id }
        }
    }

    companion object {
        /**
         * The One light for the page: the show switch and pattern of ultimateLight, one element a
         * light switch (on when 1), and the color picker's color.
         */
        fun toJsLightInfo(ultimateLight: UltimateLight, colorPicker: ColorPicker?): JsLightInfo {
            val patternId = JsPatternId.fromPattern(ultimateLight.pattern)?.jsName
            val elements = ultimateLight.allLightSwitch.mapNotNull { (id, value) ->
                JsLightTokenId.fromLightId(id)?.let { LightElement(it.value, value == 1) }
            }
            val colors = colorPicker?.let { listOf(it.r ?: 0, it.g ?: 0, it.b ?: 0) }
            return JsLightInfo(
                isOn = ultimateLight.isOn,
                pattern = patternId,
                colors = colors,
                elements = elements,
                showSwitch = ultimateLight.isOn,
                patternId = patternId,
            )
        }
    }
}
