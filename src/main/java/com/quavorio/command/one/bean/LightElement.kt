/*
 * Serializable support string read as a flag; only a case-insensitive "true" makes isSupport
 * return true, and null gives false.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LightElement(
    @SerializedName("support") val support: String? = null
) : Serializable {
    fun isSupport(): Boolean {
        return "true".equals(support, ignoreCase = true)
    }
}
