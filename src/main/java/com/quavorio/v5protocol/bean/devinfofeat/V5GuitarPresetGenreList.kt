/*
 * Decodes a payload of back-to-back genre records into a list of Genre values. Records keep
 * payload order, and an empty payload gives an empty list.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class V5GuitarPresetGenreList(
    val genres: List<Genre>,
) : IV5Read {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.GuitarPresetGenreList

    data class Genre(val name: String, val id: Int) : Serializable

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5GuitarPresetGenreList {
            val byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val newGenres = mutableListOf<Genre>()
            // Each entry: id byte, name length byte, name bytes
            while (byteBuffer.hasRemaining()) {
                val idNum = byteBuffer.get()
                // The length byte is masked to 0..255, so a raw 0xC8 reads as a 200-byte name
                // rather than a negative size.
                val dst = ByteArray(byteBuffer.get().toInt().and(0xff))
                byteBuffer.get(dst)
                val name = String(dst)
                newGenres.add(Genre(name, idNum.toInt()))
            }
            return V5GuitarPresetGenreList(newGenres)
        }
    }
}
