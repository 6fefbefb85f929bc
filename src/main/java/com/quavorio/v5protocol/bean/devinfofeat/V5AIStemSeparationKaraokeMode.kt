/*
 * Carries a one-byte on/off flag: valuePayload writes 1 or 0, and fromPayload reads it back.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5AIStemSeparationKaraokeMode(
    val isOn: Boolean
) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.AIStemSeparationKaraokeMode

    override fun valuePayload(): ByteArray {
        return byteArrayOf(if (isOn) 1 else 0)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AIStemSeparationKaraokeMode {
            // Only a byte of exactly 1 reads as on, so 2 gives false; an empty payload throws.
            return V5AIStemSeparationKaraokeMode(1 == payload[0].toInt())
        }
    }
}
