/*
 * Decodes the time left for the loop recording. fromPayload reads the first four payload bytes as
 * a little-endian unsigned millisecond count.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 录制循环的剩余时长
 */
data class V5LooperRecordTimeLeft(
    val durationMs: Long,//录制循环的剩余时长(ms)
) : IV5Read {

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5LooperRecordTimeLeft {
            val buffer = ByteBuffer.wrap(payload)
                .order(ByteOrder.LITTLE_ENDIAN)
            // Widening through UInt to Long stops values of 0x80000000 and above from turning
            // negative.
            val duration = buffer.int.toUInt().toLong()
            return V5LooperRecordTimeLeft(duration)
        }
    }

    override val devFeatId = V5DevInfoFeatID.LooperRecordTimeLeft

}
