/*
 * Gson-mapped support flag: the raw support string counts as true only when it equals "true" in
 * any letter case.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SpotifyTap(
    @SerializedName("support")
    var support: String? = null
) : Serializable {
    fun isSupport(): Boolean {
        return "true".equals(support, ignoreCase = true)
    }
}
