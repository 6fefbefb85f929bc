package com.quavorio.v5protocol.bean.devinfofeat

import ble.bytes.HexUtils

/**
 * The MAC address of the party partner, six bytes in text order, as V5DeviceMacAddress.
 */
data class V5PartyPartnerMacAddress(val macAddress: String) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.PartyPartnerMacAddress

    override fun valuePayload(): ByteArray = HexUtils.decodeHex(macAddress.replace(":", ""))

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PartyPartnerMacAddress {
            return V5PartyPartnerMacAddress(HexUtils.encodeHexStr(payload).chunked(2).joinToString(":"))
        }
    }
}
