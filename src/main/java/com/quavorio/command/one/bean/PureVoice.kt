/*
 * Serializable pure-voice support flag; isSupport is true only for "true", in any case.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PureVoice(
    @SerializedName("support")
    val support: String? = null,
) : Serializable {
    fun isSupport() = "true".equals(support, ignoreCase = true)
}
