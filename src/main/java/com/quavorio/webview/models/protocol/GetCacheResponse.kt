/*
 * Holds a value as a raw Gson JsonElement of any shape.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class GetCacheResponse(
    @SerializedName("value")
    val value: JsonElement? = null
)
