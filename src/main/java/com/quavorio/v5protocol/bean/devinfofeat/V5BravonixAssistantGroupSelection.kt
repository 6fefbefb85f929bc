package com.quavorio.v5protocol.bean.devinfofeat

import ble.bytes.HexUtils

/**
 * Connects the assistant to a broadcast or disconnects it: the action (1),
 * the address type (1), the address (6, in text order), the status (1), then the access code
 * (UTF-8) when there is one.
 */
data class V5BravonixAssistantGroupSelection(
    val action: GroupAction,
    val addressType: Byte,
    val address: String,
    val status: GroupStatus,
    val accessCode: String? = null,
) : IV5WriteRead {

    /** The codes number the actions from 0 in the order the code lists them. */
    enum class GroupAction(val value: Byte) {
        CONNECT_WITHOUT_PASSWORD(0x00),
        CONNECT_WITH_PASSWORD(0x01),
        DISCONNECT(0x02),
    }

    enum class GroupStatus(val value: Byte) {
        NOT_ENCRYPTED(0x00),
    }

    override val devFeatId = V5DevInfoFeatID.BravonixAssistantGroupSelection

    override fun valuePayload(): ByteArray =
        byteArrayOf(action.value, addressType) + HexUtils.decodeHex(address.replace(":", "")) +
            byteArrayOf(status.value) + (accessCode?.toByteArray(Charsets.UTF_8) ?: ByteArray(0))

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5BravonixAssistantGroupSelection? {
            val action = GroupAction.entries.firstOrNull { it.value == payload.firstOrNull() } ?: return null
            if (payload.size < 9) return null
            val address = HexUtils.encodeHexStr(payload.copyOfRange(2, 8)).chunked(2).joinToString(":")
            val status = GroupStatus.entries.firstOrNull { it.value == payload[8] } ?: GroupStatus.NOT_ENCRYPTED
            val accessCode = if (payload.size > 9) payload.copyOfRange(9, payload.size).toString(Charsets.UTF_8) else null
            return V5BravonixAssistantGroupSelection(action, payload[1], address, status, accessCode)
        }
    }
}
