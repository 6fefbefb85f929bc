/*
 * Encodes the start flag as one byte, 1 when true and 0 when false.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5PitchStartEnd(
    val start: Boolean
) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.PitchStartEnd

    override fun valuePayload(): ByteArray {
        return byteArrayOf(if (start) 1 else 0)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PitchStartEnd {
            // Needs at least one byte; only exactly 1 reads as true, so 2 or 0xFF read as false.
            return V5PitchStartEnd(payload[0].toInt() == 1)
        }
    }
}
