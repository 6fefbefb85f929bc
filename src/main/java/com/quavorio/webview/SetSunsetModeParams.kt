/*
 * Serializable holder for a minute count, which Gson reads from the JSON field "minutes".
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class SetSunsetModeParams(
    @SerializedName("minutes")
    val minutes: Int,
) : Serializable
