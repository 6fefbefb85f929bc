/*
 * Converts a colon-separated hex MAC string to the raw bytes sent as the DeviceMacAddress value,
 * and back again.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import ble.bytes.HexUtils

data class V5DeviceMacAddress(val macAddress: String) : IV5WriteRead {
    /**
     * Decoded once at construction, so valuePayload returns this same array on every call.
     */
    val mac = HexUtils.decodeHex(macAddress.replace(":", ""))
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.DeviceMacAddress

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5DeviceMacAddress {
            val mac = HexUtils.encodeHexStr(payload).chunked(2).joinToString(":")
            return V5DeviceMacAddress(mac)
        }
    }

    override fun valuePayload(): ByteArray {
        return mac
    }

}
