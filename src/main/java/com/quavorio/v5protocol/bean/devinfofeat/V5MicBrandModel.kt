/*
 * Reads and writes a microphone brand and model feature: one channel byte, then the brand id and
 * the model id as little-endian 16-bit values. A null id is written as -1.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import com.quavorio.v5protocol.V5Util
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class V5MicBrandModel(
    val chNum: V5ChannelNumber, val brandId: Int?, val modelId: Int?,
) :
    IV5Write {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.MicBrandModel

    override fun valuePayload(): ByteArray {
        val buffer = ByteBuffer.allocate(V5DevInfoFeatID.MicBrandModel.valueSize).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(chNum.value)
        // A brand id above 32767 keeps only its low 16 bits, because toShort truncates.
        buffer.putShort((brandId?.toShort()) ?: (-1).toShort())
        buffer.putShort((modelId?.toShort()) ?: (-1).toShort())
        return buffer.array()
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5MicBrandModel {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val chValue = buffer.get()
            // An unknown channel byte makes the !! throw a NullPointerException.
            val chNum = V5ChannelNumber.entries.firstOrNull { it.value == chValue }!!
            // The short is widened as unsigned, so raw 0x8000 becomes 32768, not -32768.
            // asShortOrNull decides which raw values become null.
            val brandId = with(V5Util) { buffer.short.asShortOrNull() }?.toUShort()?.toInt()
            val modelId = with(V5Util) { buffer.short.asShortOrNull() }?.toUShort()?.toInt()
            return V5MicBrandModel(chNum, brandId, modelId)
        }
    }
}
