package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The mute state, one byte: 0x01 is muted, any other value is not.
 */
data class V5AudioMuteStatus(val isMuted: Boolean) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.AudioMuteStatus

    override fun valuePayload() = byteArrayOf(if (isMuted) 0x01 else 0x00)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AudioMuteStatus {
            return V5AudioMuteStatus(payload[0].toInt() == 0x01)
        }
    }
}
