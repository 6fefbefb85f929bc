package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 * The party light as the page reads it, like JsLightInfo but with each element named by its hex
 * id ("0x9").
 */
data class JsPartyLightInfo(
    @SerializedName("isOn") val isOn: Boolean? = null,
    @SerializedName("pattern") val pattern: String? = null,
    @SerializedName("colors") val colors: List<Int>? = null,
    @SerializedName("customPatterns") val customPatterns: List<String>? = null,
    @SerializedName("supportPatterns") val supportPatterns: List<String>? = null,
    @SerializedName("elements") val elements: List<LightElement>? = null,
) {
    data class LightElement(
        @SerializedName("id") val id: String? = null,
        @SerializedName("isOn") val isOn: Boolean? = null,
    ) {
        /** The id's value: "0x9" gives 9; null when it is absent or not hex. */
        fun getIdValue(): Int? = id.toHex()
    }
}
