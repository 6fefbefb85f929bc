/*
 * Read-only feature that holds a total playback time in minutes, decoded from the device payload.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 总计播放时间（只读不写）
 * */
@Keep
data class V5TotalPlaybackTime(val minutes: Long) : IV5Read {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.TotalPlaybackTime

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5TotalPlaybackTime {
            // The first four bytes are read little-endian and treated as unsigned, so FF FF FF FF
            // gives 4294967295 rather than -1.
            val minutes = ByteBuffer.wrap(payload)
                .order(ByteOrder.LITTLE_ENDIAN).int.toUInt().toLong()
            return V5TotalPlaybackTime(minutes)
        }
    }
}
