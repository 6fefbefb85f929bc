/*
 * QSymphony support flag; only "true", in any case, counts as supported.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class QSymphony(
    @SerializedName("support")
    val support: String? = null,
) {

    fun isSupport() = "true".equals(support, ignoreCase = true)
}
