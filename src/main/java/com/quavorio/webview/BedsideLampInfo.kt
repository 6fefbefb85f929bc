/*
 * Holds brightness and r, g, b values under their JSON keys; every field is nullable, so any may
 * be absent.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class BedsideLampInfo(@SerializedName("brightness") val brightnessValue: Int?,
                           @SerializedName("r") val r: Int?,
                           @SerializedName("g") val g: Int?,
                           @SerializedName("b") val b: Int?,
) : Serializable
