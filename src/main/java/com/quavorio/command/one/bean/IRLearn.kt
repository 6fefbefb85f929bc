/*
 * Maps a JSON "support" flag for IR learning to a boolean check.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IRLearn(
    @SerializedName("support")
    val support: String? = null
) : Serializable {

    fun isSupport() = "true".equals(support, true)
}
