package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The party connection status, one byte holding a PartyConnectionStatusEnum value.
 */
data class V5PartyConnectionStatus(val status: PartyConnectionStatusEnum) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.PartyConnectionStatus

    override fun valuePayload() = byteArrayOf(status.value)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PartyConnectionStatus {
            // A code with no entry reads as Normal.
            val status = PartyConnectionStatusEnum.entries.firstOrNull { it.value == payload[0] }
                ?: PartyConnectionStatusEnum.Normal
            return V5PartyConnectionStatus(status)
        }
    }
}
