/*
 * Decodes the artist name as UTF-8 text and drops trailing NUL characters. NUL characters inside
 * the text are kept.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5ArtistName(
    val artistName: String,
) : IV5Read {
    override val devFeatId = V5DevInfoFeatID.ArtistName

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5ArtistName {
            return V5ArtistName(String(payload, Charsets.UTF_8).trimEnd('\u0000'))
        }
    }
}
