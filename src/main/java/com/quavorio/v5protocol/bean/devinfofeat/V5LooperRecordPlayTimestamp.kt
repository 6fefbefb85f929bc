/*
 * Reads or writes the play position of the loop music or recording in milliseconds, as two
 * little-endian bytes. fromPayload and valuePayload use the same layout, so a value survives a
 * round trip if it fits in 16 bits.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 查询Loopland音乐/录制音的当前播放时刻/写入当前Loopland音乐/录制音的播放时刻 读/写
 */
data class V5LooperRecordPlayTimestamp(
    val currentMs: Int,//起始时间点，单位：ms
) : IV5WriteRead {

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5LooperRecordPlayTimestamp {
            val buffer = ByteBuffer.wrap(payload)
                .order(ByteOrder.LITTLE_ENDIAN)
            // The unsigned conversion makes bytes 10 27 decode to 10000 ms, and FF FF decode to
            // 65535 rather than -1.
            val current = buffer.short.toUShort().toInt()
            return V5LooperRecordPlayTimestamp(current)
        }
    }

    override val devFeatId = V5DevInfoFeatID.LooperRecordPlayTimestamp

    override fun valuePayload(): ByteArray {
        // The buffer is sized by the feature ID's valueSize. toShort keeps only the low 16 bits,
        // so 70000 ms is sent as 4464 (70000 − 65536).
        val buffer = ByteBuffer.allocate(devFeatId.valueSize)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(currentMs.toShort())
        return buffer.array()
    }
}
