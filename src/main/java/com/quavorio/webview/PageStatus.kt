package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 * A null active value means the JSON held no "active" key.
 */
data class PageStatus(
    @SerializedName("active") val active: Boolean? = null,
) {
    override fun toString(): String = "JSPageStatus(active=$active)"
}
