/*
 * Carries a single flag that Gson maps to the JSON key SunsetMode.
 */
package com.quavorio.webview

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class SunsetModeCardVisibility(
    @SerializedName(value = "SunsetMode")
    val sunsetMode: Boolean
) : Serializable
