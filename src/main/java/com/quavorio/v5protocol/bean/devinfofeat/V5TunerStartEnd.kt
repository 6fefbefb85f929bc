/*
 * Carries a one-byte tuner start/stop flag that round-trips: valuePayload writes 1 or 0, and
 * fromPayload reads it back.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5TunerStartEnd(
    val start: Boolean
) : IV5WriteRead {
    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5TunerStartEnd {
            // Only 1 means start; any other byte gives false.
            val start = payload[0].toInt() == 1
            return V5TunerStartEnd(start)
        }
    }

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.TunerStartEnd

    override fun valuePayload(): ByteArray {
        return byteArrayOf((if (start) 1 else 0).toByte())
    }
}
