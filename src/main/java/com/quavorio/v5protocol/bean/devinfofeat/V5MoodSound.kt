/*
 * Packs the mood sound on/off state and scene into one byte. The top bit holds the status and the
 * low seven bits hold the mode. Decoding splits the byte the same way and falls back to OFF or
 * IGNORE for unknown values.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5MoodSound(val status: Status, val mode: Mode) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.MoodSound

    override fun valuePayload(): ByteArray {
        // For example, ON with RAIN gives 0x80 or 0x04 = 0x84.
        return byteArrayOf(((if (status == Status.ON) (1 shl 7) else (0 shl 7)) or mode.value).toByte())
    }

    enum class Status(val value: Int) {
        OFF(0), ON(1);

        companion object {
            fun fromValue(value: Int): Status {
                return entries.firstOrNull { it.value == value } ?: OFF // fallback
            }
        }
    }

    enum class Mode(val value: Int) {
        FOREST(0x01), FIREPLACE(0x02), OCEAN(0x03), RAIN(0x04), CALM(0x05), AURORA(0x06),
        IGNORE(0x7F);

        companion object {
            fun fromValue(value: Int): Mode {
                return entries.firstOrNull { it.value == value } ?: IGNORE // fallback
            }
        }
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5MoodSound {
            // The 0xFF mask undoes sign extension, so byte 0x84 becomes 132. That splits into
            // status 1 and mode 4 (RAIN).
            val raw = payload[0].toInt() and 0xFF
            val statusVal = ((raw shr 7) and 0x01)
            val modeVal = raw and 0x7F
            val status = Status.fromValue(statusVal)
            val mode = Mode.fromValue(modeVal)
            return V5MoodSound(status, mode)
        }
    }
}
