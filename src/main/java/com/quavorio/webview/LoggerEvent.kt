/*
 * Pairs a nullable integer log level with a nullable message string. The companion object is
 * empty.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class LoggerEvent(
    @SerializedName("level")
    val level: Int? = null,
    @SerializedName("message")
    val message: String? = null,
) {
    companion object {

    }
}
