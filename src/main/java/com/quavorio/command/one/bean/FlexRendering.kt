/*
 * Holds a Gson-read support flag; isSupport is true only for "true", ignoring case, otherwise
 * false.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FlexRendering(
    @SerializedName("support")
    val support: String? = null
) : Serializable {
    fun isSupport(): Boolean = "true".equals(support, ignoreCase = true)
}
