/*
 * Assistant support flag where isSupport accepts "true" in any letter case and null yields false.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BravonixAssistant(
    @SerializedName("support")
    val support: String? = null
) : Serializable {
    fun isSupport() = "true".equals(support, ignoreCase = true)
}
