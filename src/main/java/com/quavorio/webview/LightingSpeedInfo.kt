package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The lightingSpeedInfo event: "on" or "off", and the speed level, null while off.
 */
@Keep
data class LightingSpeedInfo(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("level")
    val level: Int? = null
)
