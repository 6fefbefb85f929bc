package com.quavorio.v5protocol.bean.devinfofeat

import ble.bytes.HexUtils

/**
 * A broadcast the assistant found; 41 bytes: the address type (1), the
 * address (6, in text order), the flags (1: bit 0 encrypted, bit 1 standard quality, bit 2 high
 * quality) and the name (33, UTF-8, zero-padded).
 */
data class V5BravonixAssistantGroupInfo(
    val addressType: AddressType,
    val groupAddress: String?,
    val isEncrypted: Boolean,
    val hasStandardQuality: Boolean,
    val hasHighQuality: Boolean,
    val groupName: String,
) : IV5Read {

    enum class AddressType(val value: Byte) {
        PUBLIC(0x00),
        RANDOM(0x01),
    }

    override val devFeatId = V5DevInfoFeatID.BravonixAssistantGroupInfo

    companion object {
        const val SIZE = 41

        @V5Create
        fun fromPayload(payload: ByteArray): V5BravonixAssistantGroupInfo {
            val addressType = AddressType.entries.firstOrNull { it.value == payload[0] } ?: AddressType.PUBLIC
            val address = HexUtils.encodeHexStr(payload.copyOfRange(1, 7)).chunked(2).joinToString(":")
            val flags = payload[7].toInt()
            val name = payload.copyOfRange(8, minOf(payload.size, SIZE)).toString(Charsets.UTF_8).trimEnd('\u0000')
            return V5BravonixAssistantGroupInfo(
                addressType, address, flags and 0x01 != 0, flags and 0x02 != 0, flags and 0x04 != 0, name,
            )
        }
    }
}
