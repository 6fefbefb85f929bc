package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The playback volume, one unsigned byte.
 */
data class V5AudioVolume(val value: Int) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.AudioVolume

    override fun valuePayload(): ByteArray = byteArrayOf(value.toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AudioVolume {
            // Unsigned, so 0xFF reads as 255. An empty payload throws.
            return V5AudioVolume(payload[0].toInt() and 0xFF)
        }
    }
}
