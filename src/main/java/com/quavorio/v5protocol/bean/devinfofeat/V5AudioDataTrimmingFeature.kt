package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * {2bytes:start}{2bytes:end}
 * The trimmed part of the looper recording: start and end time in ms, each an unsigned 16-bit
 * little-endian value like V5LooperRecordPlayTimestamp.
 */
data class V5AudioDataTrimmingFeature(
    val startTime: Int,
    val endTime: Int,
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.AudioDataTrimmingFeature

    override fun valuePayload(): ByteArray {
        // Only the low 16 bits of each time are written.
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(startTime.toShort())
            .putShort(endTime.toShort())
            .array()
    }

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5AudioDataTrimmingFeature {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val start = buffer.short.toUShort().toInt()
            val end = buffer.short.toUShort().toInt()
            return V5AudioDataTrimmingFeature(start, end)
        }
    }
}
