/*
 * Encodes a boolean flag as one byte, 0x01 for true and 0x00 for false.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5DrumStartEnd(val start: Boolean) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.DrumStartEnd

    override fun valuePayload() = byteArrayOf((if (start) 0x01 else 0x00).toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5DrumStartEnd {
            // Any byte other than exactly 0x01 decodes as false.
            return V5DrumStartEnd(payload[0] == 0x01.toByte())
        }
    }
}
