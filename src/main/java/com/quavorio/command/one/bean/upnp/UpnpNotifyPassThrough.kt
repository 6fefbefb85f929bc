/*
 * Holds one optional PassThrough, null unless one is supplied.
 */
package com.quavorio.command.one.bean.upnp

data class UpnpNotifyPassThrough(
    val passThrough: PassThrough? = null
)
