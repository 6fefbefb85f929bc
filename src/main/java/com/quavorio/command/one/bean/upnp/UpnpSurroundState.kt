/*
 * Maps the surround_level JSON key onto surroundLevel, typed as SurroundState and null when
 * absent.
 */
package com.quavorio.command.one.bean.upnp

import com.google.gson.annotations.SerializedName

data class UpnpSurroundState(
    @SerializedName("surround_level")
    val surroundLevel: SurroundState? = null
)
