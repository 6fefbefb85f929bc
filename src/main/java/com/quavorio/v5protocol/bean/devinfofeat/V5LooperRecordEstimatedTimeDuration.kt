/*
 * Decodes the estimated length of the current loop recording. fromPayload reads the first four
 * payload bytes as a little-endian unsigned count of milliseconds.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * {4byte:Current estimated time duration}
 * 当前录制循环预估的时间长度
 */
data class V5LooperRecordEstimatedTimeDuration(
    val durationMs: Long,//(ms)预估的时间长度
) : IV5Read {

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5LooperRecordEstimatedTimeDuration {
            val buffer = ByteBuffer.wrap(payload)
                .order(ByteOrder.LITTLE_ENDIAN)
            // Going through UInt into Long keeps all 32 bits unsigned, so bytes FF FF FF FF decode
            // to 4294967295 ms, which an Int could not hold.
            val duration = buffer.int.toUInt().toLong()
            return V5LooperRecordEstimatedTimeDuration(duration)
        }
    }

    override val devFeatId = V5DevInfoFeatID.LooperRecordEstimatedTimeDuration

}
