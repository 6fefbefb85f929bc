/*
 * Encodes the metronome start flag as one byte: 0x01 for true, 0x00 for false.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5MetronomeStartEnd(val start: Boolean) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.MetronomeStartEnd

    override fun valuePayload(): ByteArray = byteArrayOf(if (start) 0x01 else 0x00)

    companion object {
        // Only 0x01 decodes as true; any other first byte, such as 0x02, gives false.
        @V5Create
        fun fromPayload(payload: ByteArray) = V5MetronomeStartEnd(0x01 == payload[0].toInt())
    }
}
