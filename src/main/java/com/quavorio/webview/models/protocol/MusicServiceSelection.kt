/*
 * Gson model holding a single optional id read from the "id" key.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class MusicServiceSelection(
    @SerializedName("id") val id: String? = null
)
