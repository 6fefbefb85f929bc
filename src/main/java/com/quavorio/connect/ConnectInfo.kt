package com.quavorio.connect

/**
 * The state of a BT device's links, as BaseBTDevice.getConnectInfo reads them.
 */
data class ConnectInfo(
    val gattStatus: EnumConnectionStatus?,
    val brEdrStatus: EnumConnectionStatus?,
    val sppConnected: Boolean,
    val a2dpConnected: Boolean,
)
