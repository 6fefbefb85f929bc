/*
 * Holds the tuner reference pitch in tenths of a hertz, read and written as a little-endian 16-bit
 * value and read back as unsigned.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
data class V5TunerTempo(
    //* 10
    val hzInt: Int
) : IV5WriteRead {
    companion object {
        /**
         * 4400 tenths is 440.0 Hz, so the bounds span 420.0 to 460.0 Hz.
         */
        const val STANDARD_HZ = 4400
        const val MIN_HZ = STANDARD_HZ - 200
        const val MAX_HZ = STANDARD_HZ + 200
        @V5Create
        fun fromPayload(payload: ByteArray): V5TunerTempo {
            val hz = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xFFFF
            return V5TunerTempo(hz)
        }
    }

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.TunerTempo


    fun hzFloat(): Float {
        // Converts tenths to hertz, so 4415 becomes 441.5.
        return hzInt.div(10f)
    }

    override fun valuePayload(): ByteArray {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(hzInt.toShort()).array()
    }



}
