/*
 * Carries a signed pitch offset as one two's-complement byte, so -5 is written as 0xFB.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5PitchChange(
    val value: Int // Min -5 max 5
) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.PitchChange

    override fun valuePayload(): ByteArray {
        return byteArrayOf(value.toByte())
    }

    companion object {
        const val MAX = 5
        const val MIN = -5

        @V5Create
        fun fromPayload(payload: ByteArray): V5PitchChange {
            // Needs at least one byte; there is no 0xFF mask, so 0xFB reads back as -5.
            return V5PitchChange(payload[0].toInt())
        }
    }
}
