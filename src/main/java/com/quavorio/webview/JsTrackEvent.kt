/*
 * Holds a tracking event parsed from JSON: an optional name plus a free-form JSON object of
 * dimensions.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class JsTrackEvent(
    @SerializedName("eventName") val eventName: String? = null,
    @SerializedName("dimension") val dimension: JsonObject? = null,
) : Serializable
