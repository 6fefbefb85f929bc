/*
 * Holds a support flag that arrives as text rather than a boolean.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WebSocketConnect(
    @SerializedName("support")
    val support: String? = null
) : Serializable {
    /**
     * True only for "true" in any letter case; null or any other text yields false.
     */
    fun isSupport(): Boolean {
        return "true".equals(support, ignoreCase = true)
    }
}
