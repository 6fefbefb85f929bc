/*
 * Gson-mapped holder of a string flag saying whether logout is supported.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GoogleLogout(@SerializedName("support")
                        val support: String? = null) : Serializable {
    /**
     * True only when support is "true" in any letter case; null or other text gives false.
     */
    val isSupport: Boolean
        get() = "true".equals(support, ignoreCase = true)
}
