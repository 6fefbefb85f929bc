/*
 * Maps the feedback-tone on/off flag to bit 7 of a single payload byte in both directions.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import com.quavorio.v5protocol.V5Util
import java.util.BitSet

@Keep
data class V5FeedbackToneStatus(val enable: Boolean) : IV5WriteRead {
    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5FeedbackToneStatus {
            // BitSet.valueOf numbers bits from the lowest bit of the first byte, so bit 7 is that
            // byte's top bit; an empty payload reads as false.
            val bitSet: BitSet = BitSet.valueOf(payload)
            return V5FeedbackToneStatus(enable = bitSet[7])
        }
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.FeedbackToneStatus

    override fun valuePayload(): ByteArray {
        // Starts from V5Util.newFullBitSet and changes only bit 7, so the other bits stay as that
        // helper set them.
        val bitSet = V5Util.newFullBitSet()
        bitSet.set(7, enable)
        return byteArrayOf(V5Util.toByte(bitSet))
    }
}
