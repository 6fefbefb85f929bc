/*
 * Builds a one-byte query that names a single track. It implements only IV5Write, so the class
 * encodes the query but defines no decoding.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

/**
 *@description: query type for the single track
 **/
@Keep
data class V5AIStemSeparationTrackTypeQuery(
    val trackNumber: V5TrackNumber
) : IV5Write {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.AIStemSeparationTrackTypeQuery

    override fun valuePayload(): ByteArray {
        return byteArrayOf(
            trackNumber.value
        )
    }
}
