/*
 * Maps Harman Cast capability flags and supported types from JSON into boolean checks.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HarmanCast(
    @SerializedName("support_port_forward")
    val supportPortForward: String? = null,
    @SerializedName("support")
    val support: String? = null,
    @SerializedName("type")
    val type: ArrayList<String>? = arrayListOf(),
) : Serializable {
    /**
     * Flags are strings, so "true" in any casing means supported and null means not.
     */
    fun isSupport() = "true".equals(support, true)
    fun isSupportPortForward() = "true".equals(supportPortForward, true)
    /**
     * Needs the main support flag as well as "multichannel" in the type list; a null list gives
     * false.
     */
    fun isSupportMultichannel() = isSupport() && type?.contains("multichannel") == true
}
