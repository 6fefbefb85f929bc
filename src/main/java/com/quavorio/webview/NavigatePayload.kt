/*
 * Carries a navigation request from the JSON keys pageTitle, pageName, isPush and params. isPush
 * is kept as a string rather than a Boolean, and params stays an untyped JsonObject.
 */
package com.quavorio.webview

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class NavigatePayload(
    @SerializedName("pageTitle")
    val pageTitle: String?,
    @SerializedName("pageName")
    val pageName: String?,
    @SerializedName("isPush")
    val isPush: String?,
    @SerializedName("params")
    val params: JsonObject?
) {
    override fun toString(): String {
        return "NavigateEvent(pageTitle=$pageTitle, pageName=$pageName, isPush=$isPush, data=$params)"
    }

    companion object {}
}
