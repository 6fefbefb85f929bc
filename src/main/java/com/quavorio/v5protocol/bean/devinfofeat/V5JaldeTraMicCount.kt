/*
 * A read-only feature: the device sends one byte, which is kept as an unsigned Int.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

/**
 * One unsigned byte.
 */
@Keep
data class V5JaldeTraMicCount(
    val value: Int
) : IV5Read {
    override val devFeatId = V5DevInfoFeatID.JaldeTraMicCount

    companion object {
        /**
         * Masked, so 0x80 reads as 128; an empty payload throws.
         */
        @V5Create
        fun fromPayload(payload: ByteArray) = V5JaldeTraMicCount(payload[0].toInt().and(0xFF))
    }
}
