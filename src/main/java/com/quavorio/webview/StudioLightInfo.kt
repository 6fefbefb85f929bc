/*
 * Holds studio lighting state parsed from JSON: an on flag, a universal-lighting flag, the active
 * and supported patterns, brightness, dynamic level, light element, mood status, pattern-colour
 * reset settings, projection lighting status and a wand-effect value.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 * All twelve fields are nullable and default to null, so Kotlin emits a no-argument constructor
 * and any key missing from the JSON stays null.
 */
data class StudioLightInfo(
    @SerializedName("enable") val enable: Boolean? = null,
    @SerializedName("supportUniversalLighting") val supportUniversalLighting: Boolean? = null,
    @SerializedName("activePattern") val activePattern: JshkPattern? = null,
    @SerializedName("supportPatterns") val supportPatterns: List<JshkPattern>? = null,
    @SerializedName("brightness") val brightness: Int? = null,
    @SerializedName("dynamicLevel") val dynamicLevel: Int? = null,
    @SerializedName("lightElement") val lightElement: Int? = null,
    @SerializedName("moodStatus") val moodStatus: Int? = null,
    @SerializedName("supportPatternColorReset") val supportPatternColorReset: Boolean? = null,
    @SerializedName("resetPatternColorId") val resetPatternColorId: String? = null,
    @SerializedName("projectionLightingStatus") val projectionLightingStatus: Boolean? = null,
    @SerializedName("setLightWandEffect") val setLightWandEffect: Int? = null,
) {
    /**
     * Joins all twelve fields into one line, naming each field once; the patterns print through
     * their own toString.
     */
    override fun toString(): String {
        return "JSHKStudioLightInfo(enable=$enable" +
            ", supportUniversalLighting=$supportUniversalLighting" +
            ", activePattern=$activePattern" +
            ", supportPatterns=$supportPatterns" +
            ", brightness=$brightness" +
            ", dynamicLevel=$dynamicLevel" +
            ", lightElement=$lightElement" +
            ", moodStatus=$moodStatus" +
            ", supportPatternColorReset=$supportPatternColorReset, resetPatternColorId=$resetPatternColorId" +
            ", projectionLightingStatus=$projectionLightingStatus" +
            ", setLightWandEffect=$setLightWandEffect)"
    }

    companion object {}
}
