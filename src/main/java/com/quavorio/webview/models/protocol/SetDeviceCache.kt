/*
 * Gson model of a cache entry named by key, whose value may be any JSON element.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class SetDeviceCache(
    @SerializedName("key") val key: String? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("value") val value: JsonElement? = null
)
