/*
 * Holds a support flag mapped by Gson; isSupport is true only for the exact lowercase string
 * "true".
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TidalConnect(
    @SerializedName("support")
    var support: String? = null
): Serializable {
    val isSupport: Boolean
        get() = "true" == support
}
