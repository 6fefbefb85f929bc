/*
 * Maps the enable flag to bit 7 of a single byte.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import com.quavorio.v5protocol.V5Util
import java.util.BitSet

@Keep
data class V5BackwardScreen(
    val enable: Boolean
) : IV5WriteRead {

    companion object {

        @V5Create
        fun fromPayload(payload: ByteArray): V5BackwardScreen {
            // BitSet.valueOf numbers bits from the least significant bit of the first byte, so bit
            // 7 is its top bit: 0x80 reads true, and an empty payload reads false.
            val flag = BitSet.valueOf(payload).get(7)
            return V5BackwardScreen(flag)
        }
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.BackwardScreen

    override fun valuePayload(): ByteArray {
        val bitSet = V5Util.newFullBitSet()
        // Only bit 7 is changed; the other bits stay as V5Util.newFullBitSet returned them.
        bitSet.set(7, enable)
        return byteArrayOf(V5Util.toByte(bitSet))
    }

}
