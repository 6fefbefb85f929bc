/*
 * Holds an optional treble level from 0 to 12 in one byte; null is written as 0 and others are
 * clamped.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5JaldeTraKaraokeTreble(
    val level: Int?
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.JaldeTraKaraokeTreble
    override fun valuePayload() = byteArrayOf((level ?: 0).coerceIn(0, 12).toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5JaldeTraKaraokeTreble {
            // The top bit is ignored; 127 decodes to null and values above 12 clamp to 12.
            val level = payload[0].toInt().and(0b01111111)
            return V5JaldeTraKaraokeTreble(if (level == 127) null else level.coerceIn(0, 12))
        }
    }
}
