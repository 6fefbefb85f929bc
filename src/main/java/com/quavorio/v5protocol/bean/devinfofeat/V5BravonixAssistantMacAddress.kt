/*
 * Holds the assistant's MAC address as colon-joined hex text and turns it into raw bytes and back.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import ble.bytes.HexUtils

/**
 * The assistant's MAC address, six bytes in text order, as V5DeviceMacAddress.
 */
data class V5BravonixAssistantMacAddress(val macAddress: String) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.BravonixAssistantMacAddress

    override fun valuePayload(): ByteArray = HexUtils.decodeHex(macAddress.replace(":", ""))

    companion object {
        // Any payload length is accepted; each byte becomes one colon-separated hex pair.
        @V5Create
        fun fromPayload(payload: ByteArray) =
            V5BravonixAssistantMacAddress(HexUtils.encodeHexStr(payload).chunked(2).joinToString(":"))
    }
}
