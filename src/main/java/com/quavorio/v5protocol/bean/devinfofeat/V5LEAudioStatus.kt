/*
 * LE Audio on/off flag carried in bit 7 of one byte.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import com.quavorio.v5protocol.V5Util
import java.util.BitSet

@Keep
/**
 * For the FW supported V5 Portable
 */
data class V5LEAudioStatus(
    val enable: Boolean
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.LEAudioStatusForV5Portable
    override fun valuePayload(): ByteArray {
        // Overwrites only bit 7 of V5Util.newFullBitSet().
        val bits = V5Util.newFullBitSet()
        bits.set(7, enable)
        return byteArrayOf(V5Util.toByte(bits))
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LEAudioStatus {
            // Bit 7 of BitSet.valueOf is the 0x80 bit of byte zero, and an empty payload reads as
            // false.
            val bits = BitSet.valueOf(payload)
            return V5LEAudioStatus(bits[7])
        }
    }
}
