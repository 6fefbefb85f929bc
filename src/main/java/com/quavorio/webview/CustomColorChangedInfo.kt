/*
 * Gson-mapped, serializable payload carrying one custom color string, which, unlike the other
 * models, is required.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class CustomColorChangedInfo(
        @SerializedName("customColor")
        val customColor : String
) : Serializable
