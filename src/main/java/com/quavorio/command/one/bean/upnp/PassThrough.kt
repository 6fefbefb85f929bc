/*
 * Wraps one nullable PassString value; it has no SerializedName annotation.
 */
package com.quavorio.command.one.bean.upnp

data class PassThrough(
    val passString: PassString? = null
)
