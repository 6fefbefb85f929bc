/*
 * Gson-mapped discovery result with pId, timeout and a private discovered flag, which only equals,
 * hashCode and toString see.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class DiscoverModel(
    @SerializedName("pId") val pid: String? = null,
    @SerializedName("timeout") val timeout: Long? = null,
    @SerializedName("discovered") private val discovered: Boolean? = null
)
