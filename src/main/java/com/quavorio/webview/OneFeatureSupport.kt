/*
 * Groups two optional support records, filled by Gson from the JSON keys full_function and
 * alexa_plus.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OneFeatureSupport(
    @SerializedName("full_function") val fullFunction: FullFunction? = null,
    @SerializedName("alexa_plus") val alexaPlusSupport: AlexaPlusSupport? = null
)
