/*
 * Holds a support flag mapped by Gson; isSupport accepts "true" in any letter case, and null gives
 * false.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TopPanelLock(
    @SerializedName("support")
    val support: String? = null
): Serializable {
    val isSupport: Boolean
        get() = "true".equals(support, ignoreCase = true)
}
