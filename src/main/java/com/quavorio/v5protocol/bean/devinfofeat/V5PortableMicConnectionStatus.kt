/*
 * Encodes the mic connection flag as bit 7 of a single byte: valuePayload writes 0x80 for true,
 * and fromPayload reads that bit back.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

import java.util.BitSet

@Keep
data class V5PortableMicConnectionStatus(val enable: Boolean) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.MicConnectionStatus

    override fun valuePayload(): ByteArray {
        return byteArrayOf((if (enable) 0x80 else 0x00).toByte())
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PortableMicConnectionStatus {
            val bitSet = BitSet.valueOf(payload)
            // Only the high bit of payload[0] counts, so 0x80 reads as true, 0x01 reads as false,
            // and empty input gives false.
            val enable = bitSet.get(7)
            return V5PortableMicConnectionStatus(enable)
        }
    }

    enum class Status(val value: Int) {
        OFF(0x00),
        ON(0x01)
    }
}
