/*
 * Holds one nullable integer read from the JSON key value.
 */
package com.quavorio.command.one.bean.upnp

import com.google.gson.annotations.SerializedName

data class LipSync(
    @SerializedName("value")
    val value: Int? = null
)
