package com.quavorio.v5protocol.bean.devinfofeat

/**
 * One byte: 0x01 is on, any other value is off.
 */
data class V5BravonixAssistantBroadcasterStart(val isStarted: Boolean) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.BravonixAssistantBroadcasterStart

    override fun valuePayload() = byteArrayOf(if (isStarted) 0x01 else 0x00)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray) = V5BravonixAssistantBroadcasterStart(payload[0].toInt() == 0x01)
    }
}
