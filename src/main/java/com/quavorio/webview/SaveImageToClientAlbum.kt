package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 * Save image to Client Album
 */
data class SaveImageToClientAlbum(
    /**
     * Image bitmap data encode
     */
    @SerializedName("image") val image: String? = null,
)
