/*
 * Maps a JSON "support" flag for HiPlay to a boolean check.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HiPlay(
    @SerializedName("support")
    var support: String? = null,
) : Serializable {
    /**
     * Unlike the other beans, only the exact lowercase "true" counts.
     */
    fun isSupport() = support == "true"
}
