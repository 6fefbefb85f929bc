/*
 * Converts the sleep setting between a status plus a seconds count and the single little-endian
 * int the device feature carries, with the status in the top bit and the time in the lower 31
 * bits.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import com.quavorio.log.DebugLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
data class V5SleepSetting(
    val status: Status,
    val timeInSeconds: Int
) : IV5Write, IV5Read {
    enum class Status(val value: Int) {
        OFF(0),
        ON(1);

        companion object {
            fun fromValue(value: Int): Status {
                return when (value) {
                    // Only 1 maps to ON; every other value, including out-of-range ones, becomes
                    // OFF.
                    1 -> ON
                    else -> OFF
                }
            }
        }
    }

    override val devFeatId = V5DevInfoFeatID.SleepSetting

    /**
     * 4 bytes:
     * - Status: the highest 1 bit, 1: open 0: closed
     * - timeInSeconds: the lower 31 bits, automatic sleep time
     */
    override fun valuePayload(): ByteArray {
        // Negative times are clamped to zero before masking, so for ON with 600 seconds the int is
        // 0x80000258, written as bytes 58 02 00 80.
        val packet = (status.value shl 31) or (timeInSeconds.coerceAtLeast(0) and 0x7FFFFFFF)
        return ByteBuffer.allocate(devFeatId.valueSize)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(packet).array()
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5SleepSetting? {
            if (payload.size < 4) {
                DebugLog.debug("V5SleepSetting", "parse failed: payload size=${payload.size}, expected 4")
                return null
            }
            val packet = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).int

            // ushr stops the sign bit from spreading, so msb is always 0 or 1.
            val msb = (packet ushr 31) and 1
            val status = Status.fromValue(msb)
            val timeInSeconds = packet and 0x7FFFFFFF
            return V5SleepSetting(status, timeInSeconds)
        }
    }
}
