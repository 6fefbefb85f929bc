/*
 * Holds the audio source switch support flag; only a case-insensitive "true" means supported.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AudioSourceSwitch(
    @SerializedName("support")
    val support: String? = null
) : Serializable {
    fun isSupport(): Boolean = "true".equals(support, ignoreCase = true)
}
