/*
 * Gson model of auto power-off support, where isSupport matches only the exact lowercase "true".
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AutoPowerOffTimer(
    @SerializedName("support")
    var support: String? = null
) : Serializable {
    fun isSupport() = support == "true"
}
