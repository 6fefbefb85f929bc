/*
 * A one-byte feature the app writes and reads back, held as an unsigned Int.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

/**
 * One unsigned byte.
 */
@Keep
data class V5JaldeTraMicEffect(
    val value: Int
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.JaldeTraMicEffect

    /**
     * Only the low eight bits are sent, so 256 goes out as 0.
     */
    override fun valuePayload() = byteArrayOf(value.toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray) = V5JaldeTraMicEffect(payload[0].toInt().and(0xFF))
    }
}
