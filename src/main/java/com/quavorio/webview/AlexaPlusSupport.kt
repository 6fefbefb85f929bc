/*
 * Wraps one optional support string, read from the JSON key "support" and null when that key is
 * absent.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class AlexaPlusSupport(
    @SerializedName("support") val support: String? = null,
) {
    override fun toString(): String {
        return "AlexaPlusSupport(support=$support)"
    }
}
