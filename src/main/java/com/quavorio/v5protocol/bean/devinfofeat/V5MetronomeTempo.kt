/*
 * Sends the metronome tempo as one unsigned byte, so encoding keeps only the low 8 bits.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5MetronomeTempo(val value: Int) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.MetronomeTempo

    override fun valuePayload(): ByteArray = byteArrayOf(value.toByte())

    companion object {
        // Masking with 0xff reads the byte 0xF0 as 240 instead of -16.
        @V5Create
        fun fromPayload(payload: ByteArray) = V5MetronomeTempo(0xff and payload[0].toInt())

        const val MIN = 0x1E
        const val MAX = 0xF0
    }
}
