/*
 * Holds a nullable integer read from the JSON key level.
 */
package com.quavorio.command.one.bean.upnp

import com.google.gson.annotations.SerializedName

data class SurroundState(
    @SerializedName("level")
    val level: Int? = null
)
