/*
 * Builds a one-byte request that asks for the volume of one AI stem separation track, selected by
 * its track number.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5AIStemSeparationTrackVolumeQuery(
    val trackNumber: V5TrackNumber
) : IV5Write {
    override val devFeatId = V5DevInfoFeatID.AIStemSeparationTrackVolumeQuery

    override fun valuePayload(): ByteArray {
        // UInt8
        return byteArrayOf(
            trackNumber.value
        )
    }

}
