/*
 * Holds a nullable string key and integer type, mapped by Gson.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class GetDeviceCache(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("type")
    val type: Int? = null
)
