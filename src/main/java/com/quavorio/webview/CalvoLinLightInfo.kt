/*
 * Describes a light's state as parsed from JSON: an on flag, the current pattern id, a colour as a
 * list of ints, lists of supported and disabled pattern ids, and light tokens. The tokens can come
 * as one object or as a list. Each field defaults to null, so the class gets a no-argument
 * constructor and absent keys stay null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class CalvoLinLightInfo(
    @SerializedName("enable") val enable: Boolean? = null,
    @SerializedName("patternId") val patternId: String? = null,
    @SerializedName("color") val color: List<Int>? = null,
    @SerializedName("supportPatternIds") val supportPatternIds: List<String>? = null,
    @SerializedName("disablePatternIds") val disablePatternIds: List<String>? = null,
    @SerializedName("lightTokens") val lightTokens: List<LightToken>? = null,
    @SerializedName("lightToken") val lightToken: LightToken? = null
) {
    override fun toString(): String {
        return "CalvoLinBtJsLightInfo(" +
                "enable=${enable}, " +
                "patternId=${patternId}, " +
                "color=${color}, " +
                "supportPatternIds=${supportPatternIds}, " +
                "disablePatternIds=${disablePatternIds}, " +
                "lightTokens=${lightTokens}, " +
                "lightToken=${lightToken})"
    }

    /**
     * Pairs a token id, kept as its hex text, with an optional state flag; the JSON key "id" fills
     * tokenHexStr.
     */
    data class LightToken(
        @SerializedName("id") val tokenHexStr: String? = null,
        @SerializedName("state") val state: Boolean? = null
    ) {
        /**
         * Drops everything up to the first "0x" and parses the rest as base 16, so "0x1F" gives
         * 31. An id without "0x" is parsed whole, a null id gives null, and text that is not valid
         * hex or exceeds 7FFFFFFF throws NumberFormatException.
         */
        val tokenInt: Int?
            get() = tokenHexStr?.substringAfter("0x")?.toInt(16)

        override fun toString(): String {
            return "JsLightToken(tokenHexStr=${tokenHexStr}, state=${state})"
        }

    }
}
