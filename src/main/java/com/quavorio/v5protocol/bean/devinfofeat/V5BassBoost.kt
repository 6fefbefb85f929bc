/*
 * Packs a bass-boost on/off state and an optional bass mode into one byte and unpacks it again,
 * using the high-bit and low-7-bit split on both sides.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5BassBoost(val status: Status, val value: BassValue?) : IV5Write, IV5Read {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.BassBoost

    override fun valuePayload(): ByteArray {
        // High bit carries the status, the low 7 bits the bass value (0x7F when absent)
        return byteArrayOf(
            ((status.value shl 7) or (value?.value?.and(0x7F) ?: 0x7F)).toByte()
        )
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5BassBoost {
            // toInt() sign-extends, so byte 0x83 becomes -125 and shr 7 gives -1; the 0x01 mask
            // turns that back into 1, which is ON.
            val statusVal = (payload[0].toInt() shr 7) and 0x01
            val status = Status.entries.firstOrNull { it.value == statusVal } ?: Status.OFF
            val value = (payload[0].toInt() and 0x7F)
            if (value == 0x7F)
                return V5BassBoost(status, null)

            // Low bits of 0 or 5 to 126 match no entry, so they also give a null value, just as
            // 0x7F does.
            return V5BassBoost(status, BassValue.entries.firstOrNull { it.value == value })
        }
    }

    enum class BassValue(val value: Int) {
        BASS_1_BOOST(1),
        BASS_2_BOOST_PLUS(2),
        XL_SOUND_OFF(3),
        XL_SOUND_ON(4)
    }

    enum class Status(val value: Int) {
        OFF(0),
        ON(1)
    }
}
