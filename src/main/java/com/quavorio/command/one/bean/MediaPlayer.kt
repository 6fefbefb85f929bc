/*
 * Holds a Gson-parsed support string; isSupport is true only for "true", ignoring case.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaPlayer(
    @SerializedName("support") val support: String? = null
) : Serializable {
    fun isSupport() = "true".equals(support, true)
}
