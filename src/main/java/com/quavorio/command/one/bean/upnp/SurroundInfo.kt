/*
 * Holds a nullable surround_level integer.
 */
package com.quavorio.command.one.bean.upnp

import com.google.gson.annotations.SerializedName

data class SurroundInfo(
    @SerializedName("surround_level")
    val surroundLevel: Int? = null
) {

    /**
     * Prints e.g. surroundLevel[3], or surroundLevel[null] when the key was absent.
     */
    override fun toString(): String {
        return "surroundLevel[$surroundLevel]"
    }

}
