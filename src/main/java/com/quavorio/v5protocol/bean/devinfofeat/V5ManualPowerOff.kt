/*
 * Holds a power-off time in seconds and encodes it as two little-endian bytes. fromPayload decodes
 * the same layout, so reading and writing share one format.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * {2bytes: Power-off time in seconds}
 * 关机时间
 */
@Keep
data class V5ManualPowerOff(
    val seconds: Int,//0x0000~0xFFFF:单位秒
) : IV5Write, IV5Read {

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5ManualPowerOff? {
            // A payload under two bytes gives null instead of an underflow exception, so callers
            // must handle a missing result.
            if (payload.size < 2) {
                return null
            }
            val buffer = ByteBuffer.wrap(payload)
                .order(ByteOrder.LITTLE_ENDIAN)
            val seconds = buffer.short.toUShort().toInt()
            return V5ManualPowerOff(seconds)
        }
    }

    override val devFeatId = V5DevInfoFeatID.ManualPowerOff

    override fun valuePayload(): ByteArray {
        // coerceIn clamps the value to the 16-bit range before encoding: 70000 is sent as 65535,
        // and -5 as 0.
        val buffer = ByteBuffer.allocate(2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(seconds.coerceIn(0, 0xFFFF).toShort())
        return buffer.array()
    }
}
