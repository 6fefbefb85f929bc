/*
 * Converts the auto-standby setting to and from a two-byte little-endian word: bit 15 is the
 * on/off status and the low 15 bits are the time in seconds, with no reserved marker value.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import com.quavorio.log.DebugLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
data class V5AutoStandby(
    val status: Status,
    val timeInSeconds: Int  // Unit: second
): IV5Write, IV5Read {

    enum class Status(val value: Int) {
        OFF(0),
        ON(1);

        companion object {
            /**
             * Only 1 maps to ON; any other value yields OFF.
             */
            fun fromValue(value: Int): Status {
                return when(value) {
                    ON.value -> ON
                    else -> OFF
                }
            }
        }
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AutoStandby? {
            if (payload.size < 2) {
                DebugLog.debug(
                    "V5AutoStandby",
                    "parse failed: payload size=${payload.size}, expected 2"
                )
                return null
            }
            val value = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xffff
            val status = Status.fromValue((value shr 15) and 0x0001)
            // Here 0x7fff is kept as a real time of 32767 seconds, unlike auto power-off.
            return V5AutoStandby(status, value and 0x7fff)
        }
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.AutoStandby

    override fun valuePayload(): ByteArray {
        // Time is written even when OFF; for example, OFF with 70000 is clamped to 0x7fff, giving
        // bytes 0xFF 0x7F.
        val value: Int =
            ((status.value and 0x01) shl 15) or (timeInSeconds.coerceIn(0, 0x7fff) and 0x7fff)

        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN)
            .apply { putShort(value.toShort()) }.array()
    }
}
