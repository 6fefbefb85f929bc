/*
 * Encodes the LE audio flag as bit 7 of a single byte, writing 0x80 or 0x00 and reading the same
 * bit back.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

import java.util.BitSet

@Keep
data class V5PortableLEAudioStatus(val enable: Boolean) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.LEAudioStatusForV5Portable

    override fun valuePayload(): ByteArray {
        return byteArrayOf((if(enable) 0x80 else 0x00).toByte())
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PortableLEAudioStatus {
            // Index 7 is the high bit of payload[0], and an empty payload gives false.
            val bitSet = BitSet.valueOf(payload)
            val enable = bitSet.get(7)
            return V5PortableLEAudioStatus(enable)
        }
    }
}
