/*
 * Describes sunset mode state, which Gson reads and writes under JSON keys matching each field
 * name.
 */
package com.quavorio.webview

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Missing optional keys leave remainingTime or minutes null.
 */
@Keep
data class SunsetModeInfo(
    @SerializedName(value = "isOn")
    val isOn: Boolean,
    @SerializedName(value = "remainingTime")
    val remainingTime: String? = null,
    @SerializedName(value = "minutes")
    val minutes: Int? = null
) : Serializable
