/*
 * Holds the nullable "showTag" flag, defaulting to null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class StereoTag(
    @SerializedName("showTag")
    val showTag: Boolean? = null,
)
