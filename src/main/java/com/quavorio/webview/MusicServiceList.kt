/*
 * Holds a nullable list of music service ids from the JSON key "ids".
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class MusicServiceList(
    @SerializedName(value = "ids")
    private val ids: List<String>? = null
)
