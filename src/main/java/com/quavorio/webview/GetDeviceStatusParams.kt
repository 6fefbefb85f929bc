/*
 * Gson model that carries device IDs under the JSON key "deviceIds"; the list stays null when that
 * key is missing.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class GetDeviceStatusParams(
    @SerializedName("deviceIds")
    val deviceIds: List<String>? = null
) : Serializable
