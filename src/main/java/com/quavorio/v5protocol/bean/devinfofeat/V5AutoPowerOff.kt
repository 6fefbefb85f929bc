/*
 * Converts the auto power-off setting to and from a two-byte little-endian word whose bit 15 is
 * the on/off status and whose low 15 bits hold the time in seconds, with 0x7fff in those bits
 * meaning no time.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import com.quavorio.log.DebugLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
data class V5AutoPowerOff(
    val status: Status,
    val timeInSeconds: Int  // Unit: second
) : IV5Write, IV5Read {

    enum class Status(val value: Int) {
        OFF(0),
        ON(1);

        companion object {
            /**
             * Only 1 maps to ON; any other value yields OFF.
             */
            fun fromValue(value: Int): Status {
                return when (value) {
                    ON.value -> ON
                    else -> OFF
                }
            }
        }
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AutoPowerOff? {
            if (payload.size < 2) {
                DebugLog.debug(
                    "V5AutoPowerOff",
                    "parse failed: payload size=${payload.size}, expected 2"
                )
                return null
            }
            val value =
                ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xffff
            // Example: bytes 0x2C 0x81 give 0x812C, so time is 300 and bit 15 makes the status ON.
            val time = (value and 0x7fff)
            val status = Status.fromValue((value shr 15) and 0x0001)
            return V5AutoPowerOff(status, if (time == 0x7fff) 0 else time) // 0x7fff means not used
        }
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.AutoPowerOff

    override fun valuePayload(): ByteArray {
        // Capped at 0x7ffe so an ON time never writes the 0x7fff marker that fromPayload reads
        // back as 0.
        val timeInSeconds = timeInSeconds.coerceIn(0, 0x7fff - 1)
        // OFF writes 0x7fff in the time bits, so the stored time is dropped and reads back as 0.
        val value: Int = (if (status == Status.OFF) {
            0x7fff
        } else {
            timeInSeconds and 0x7fff
        }) or ((status.value and 0x01) shl 15)

        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN)
            .apply { putShort(value.toShort()) }.array()
    }
}
