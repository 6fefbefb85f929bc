/*
 * Gson model of a support flag plus a list of type names, both nullable.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class BravoNix(
    @SerializedName("support")
    val support: String? = null,
    @SerializedName("type")
    val type: List<String>? = null
)
