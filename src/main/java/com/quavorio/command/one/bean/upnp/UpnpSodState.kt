/*
 * Reads the sod_state JSON key into state, which is null when absent.
 */
package com.quavorio.command.one.bean.upnp

import com.google.gson.annotations.SerializedName

data class UpnpSodState(
    @SerializedName("sod_state")
    val state: SodState? = null
)
