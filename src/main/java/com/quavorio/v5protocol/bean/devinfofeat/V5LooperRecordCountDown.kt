/*
 * Decodes the loop-recording countdown that the device reports. fromPayload reads the first two
 * payload bytes as a little-endian unsigned value and tags the result with its feature ID.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * {2byte:Count down value}
 * 录制循环的倒计时
 */
data class V5LooperRecordCountDown(
    val durationMs: Int,//(ms)剩余时间 单位ms
) : IV5Payload {

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5LooperRecordCountDown {
            val buffer = ByteBuffer.wrap(payload)
                .order(ByteOrder.LITTLE_ENDIAN)
            // toUShort keeps values above 0x7FFF positive, so bytes FF FF decode to 65535 ms, not
            // -1.
            val duration = buffer.short.toUShort().toInt()
            return V5LooperRecordCountDown(duration)
        }
    }

    override val devFeatId = V5DevInfoFeatID.LooperRecordCountDown

}
