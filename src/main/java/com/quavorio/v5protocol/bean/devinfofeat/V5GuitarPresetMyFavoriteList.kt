/*
 * Holds a channel's favorite preset list in the layout channel byte, count byte, then one byte per
 * id. valuePayload writes that layout and fromPayload reads it back.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class V5GuitarPresetMyFavoriteList(
    val chNum: V5ChannelNumber,
    val presetIds: List<Int>,
) : IV5Write {
    override val devFeatId = V5DevInfoFeatID.GuitarPresetMyFavoriteList

    override fun valuePayload(): ByteArray {
        // Each id is written as its low byte, so ids are expected in 0..255. The count byte
        // likewise holds at most 255.
        return byteArrayOf(chNum.value, presetIds.size.toByte()) + presetIds.map { it.toByte() }
            .toByteArray()
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5GuitarPresetMyFavoriteList {
            val bytes = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val chValue = bytes.get()
            // If the channel byte matches no V5ChannelNumber value, the !! throws.
            val chNum = V5ChannelNumber.entries.firstOrNull { it.value == chValue }!!
            val repNum = bytes.get().toInt().and(0xff)
            val body = ByteArray(repNum)
            bytes.get(body)
            return V5GuitarPresetMyFavoriteList(
                chNum,
                presetIds = body.map { it.toInt().and(0xff) })
        }
    }
}
