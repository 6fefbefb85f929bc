/*
 * Reads a nullable integer state and exposes attached and detached views of it.
 */
package com.quavorio.command.one.bean.upnp

import com.google.gson.annotations.SerializedName

data class SodState(
    @SerializedName("state")
    val state: Int? = null
) {

    /**
     * True only when state is 1.
     */
    val attached: Boolean
        get() = state?.run {
            this == 1
        } ?: false

    /**
     * True only for 0; null or another value such as 2 makes both flags false.
     */
    val detached: Boolean
        get() = state?.run {
            this == 0
        } ?: false

    override fun toString(): String {
        return "state[$state]"
    }

}
