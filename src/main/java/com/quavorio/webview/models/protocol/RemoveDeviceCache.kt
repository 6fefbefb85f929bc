package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

/**
 * Identifies a device cache entry to remove by [key] and [type].
 */
data class RemoveDeviceCache(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("type")
    val type: Int? = null,
)
