/*
 * Carries the OTA path flag in bit 7 of one byte: valuePayload starts from V5Util.newFullBitSet(),
 * sets bit 7 and packs it with V5Util.toByte, and fromPayload reads bit 7 back.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import com.quavorio.v5protocol.V5Util

import java.util.BitSet

data class V5PrepareOtaPath(val enable: Boolean) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.PrepareOtaPath

    override fun valuePayload(): ByteArray {
        val bitSet = V5Util.newFullBitSet()
        bitSet.set(7, enable)
        return byteArrayOf(V5Util.toByte(bitSet))
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PrepareOtaPath {
            // Bit 7 is the high bit of payload[0]; the other bits are ignored, and an empty
            // payload gives false.
            val bit = BitSet.valueOf(payload)
            return V5PrepareOtaPath(bit.get(7))
        }
    }
}
