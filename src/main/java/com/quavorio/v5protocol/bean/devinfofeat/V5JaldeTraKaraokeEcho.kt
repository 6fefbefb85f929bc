/*
 * Holds an optional echo level from 0 to 12 in one byte; writing sends null as 0 and clamps
 * others.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5JaldeTraKaraokeEcho(
    val level: Int?
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.JaldeTraKaraokeEcho
    override fun valuePayload() = byteArrayOf((level ?: 0).coerceIn(0, 12).toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5JaldeTraKaraokeEcho {
            // The top bit is dropped, so 0xFF and 0x7F both give null, and 0x8C gives 12.
            val level = payload[0].toInt() and 0b01111111
            return V5JaldeTraKaraokeEcho(if (level == 127) null else level.coerceIn(0, 12))
        }
    }
}
