/*
 * Encodes a track number and its volume as two bytes, track first, and fromPayload decodes the
 * same layout. The volume travels as one unsigned byte.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

/**
 *@description: Track volume
 **/
@Keep
data class V5AIStemSeparationTrackVolume(
    val trackNumber: V5TrackNumber,
    val volume: Int
) : IV5Write {
    companion object {
        /**
         * The shown code does not check volumes against MIN_VOLUME and MAX_VOLUME.
         */
        const val MAX_VOLUME = 32
        const val MIN_VOLUME = 0
        @V5Create
        fun fromPayload(payload: ByteArray): V5AIStemSeparationTrackVolume {
            return V5AIStemSeparationTrackVolume(
                V5TrackNumber.entries.find { it.value == payload[0] }!!,
                payload[1].toUByte().toInt()
            )
        }
    }

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.AIStemSeparationTrackVolume

    override fun valuePayload(): ByteArray {
        return byteArrayOf(
            trackNumber.value,
            volume.toByte()
        )
    }
}
