/*
 * Battery-saving support flag where isSupport accepts "true" in any letter case, so "TRUE" counts
 * and null gives false.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BatterySavingMode(
    @SerializedName("support")
    var support: String? = null
) : Serializable {
    fun isSupport() = "true".equals(support, ignoreCase = true)
}
