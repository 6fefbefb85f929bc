/*
 * Pairs a MIME type with an untyped payload that Gson decodes generically.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class GetConfigurationResponse(
    @SerializedName("mimeType")
    val mimeType: String? = null,
    @SerializedName("payload")
    val payload: Any? = null
)
