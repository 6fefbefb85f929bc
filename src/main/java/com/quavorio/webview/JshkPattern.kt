/*
 * Describes a pattern with an optional id, level and color, each mapped by Gson from a JSON key of
 * the same name.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class JshkPattern(
    @SerializedName("id") val id: String? = null,
    @SerializedName("level") val level: Int? = 0,
    @SerializedName("color") val color: String? = null,
) {
    override fun toString(): String =
        "JSHKPattern(id=$id, level=$level, color=$color)"
}
