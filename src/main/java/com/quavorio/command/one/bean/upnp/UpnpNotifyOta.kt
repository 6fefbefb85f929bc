/*
 * Holds one optional OtaEvent, null unless one is supplied.
 */
package com.quavorio.command.one.bean.upnp

data class UpnpNotifyOta(
    val otaEvent: OtaEvent? = null
)
