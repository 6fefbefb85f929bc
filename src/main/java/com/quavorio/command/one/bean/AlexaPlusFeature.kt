/*
 * Holds the mutable Alexa Plus support flag; only a case-insensitive "true" means supported.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AlexaPlusFeature(
    @SerializedName("support")
    var support: String? = null
) : Serializable {
    fun isSupport(): Boolean = "true".equals(support, ignoreCase = true)
}
