/*
 * Extension checks on CalvoLinDevice: a device counts as compatible if it supports TWS or party
 * mode, and its party connect status tells wired from wireless connection.
 */
package com.quavorio.calvolin

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.PartyConnectStatus

/**
 * True if either capability check passes, so a device supporting only party mode still qualifies.
 */
private fun isCompatibleDeviceCheck(device: CalvoLinDevice): Boolean {
    return device.isTwsCompatible() || device.isPartyCompatible()
}

fun CalvoLinDevice.isCompatibleDevice(): Boolean = isCompatibleDeviceCheck(this)

fun CalvoLinDevice.isWiredConnected(): Boolean =
    partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRED

fun CalvoLinDevice.isWirelessConnected(): Boolean =
    partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED
