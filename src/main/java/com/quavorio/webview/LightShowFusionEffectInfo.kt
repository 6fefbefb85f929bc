package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 * One item of the light show's effect list as the page gets it, with its colour as "#RRGGBB" ("" when
 * the item has none of its own).
 */
data class LightShowFusionEffectInfo(
    @SerializedName("effectId") val effectId: Int? = null,
    @SerializedName("colorId") val colorId: Int? = null,
    @SerializedName("hexColor") val hexColor: String? = null,
    @SerializedName("isLoop") val isLoop: Boolean? = null,
    @SerializedName("isActive") val isActive: Boolean? = null,
)
