/*
 * Gson-mapped share request with optional title, text, url and image strings.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class ClientShare(
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("image") val image: String? = null,
)
