/*
 * Holds the AI vocal removal support flag; only a case-insensitive "true" string counts as
 * supported.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AIVocalRemovalFeature(
    @SerializedName("support")
    val support: String? = null,
) : Serializable {
    fun isSupport(): Boolean = "true".equals(support, ignoreCase = true)
}
