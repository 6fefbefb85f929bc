/*
 * Pairs a track number with a stem type as a two-byte payload, track byte first and type byte
 * second. fromPayload reverses this by matching each byte against the enum values, so both sides
 * must use the same order.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5AIStemSeparationTrackType(
    val trackNumber: V5TrackNumber,
    val trackType: Type
) : IV5Write {

    /**
     * Each byte must be unique, since decoding picks the first entry whose value matches.
     */
    enum class Type(val value: Byte) {
        Nothing(0x00),
        Guitar(0x01),
        Vocal(0x02),
        Drum(0x03),
        Bass(0x04)
    }

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.AIStemSeparationTrackType

    override fun valuePayload(): ByteArray {
        return byteArrayOf(
            trackNumber.value,
            trackType.value
        )
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AIStemSeparationTrackType {
            return V5AIStemSeparationTrackType(
                V5TrackNumber.entries.find { it.value == payload[0] }!!,
                Type.entries.find { it.value == payload[1] }!!,
            )
        }

    }
}
