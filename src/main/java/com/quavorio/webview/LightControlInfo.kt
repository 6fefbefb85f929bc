/*
 * Carries a light control payload: an on/off flag, a list of patterns, a list of elements, and
 * integer brightness and tempo values. Every field is nullable and defaults to null, so keys
 * missing from the payload stay null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class LightControlInfo(
    @SerializedName("enable")
    var enable : Boolean? = null,
    @SerializedName("patterns")
    var patterns : List<LightPattern>? = null,
    @SerializedName("brightnessValue")
    var brightnessValue : Int? = null,
    @SerializedName("tempoValue")
    var tempoValue : Int? = null,
    @SerializedName("elements")
    var elements : List<LightingElement>? = null
)
