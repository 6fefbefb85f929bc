/*
 * Decodes a song name payload as UTF-8 text for reading.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5SongName(
    val songName: String,
) : IV5Read {

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.SongName

    companion object {

        @V5Create
        fun fromPayload(payload: ByteArray) : V5SongName {
            // Trailing NUL padding is stripped, but embedded NULs stay.
            val songName = payload.toString(Charsets.UTF_8).trimEnd('\u0000')

            return V5SongName(
                songName = songName
            )
        }
    }

}
