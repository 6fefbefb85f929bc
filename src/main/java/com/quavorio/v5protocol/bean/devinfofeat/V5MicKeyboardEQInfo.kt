/*
 * Encodes and decodes keyboard EQ gains for one microphone channel and input type. The layout is
 * the channel byte, then the input type byte, then bass, mid and treble as three 4-byte floats, 14
 * bytes in all. valuePayload writes this layout and fromPayload reads it back in the same order. A
 * missing gain is written as the constant 4.2949673E9f.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import com.quavorio.v5protocol.V5Util
import com.quavorio.v5protocol.toBytes
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class V5MicKeyboardEQInfo(
    val chNum: V5ChannelNumber,
    val inputType: V5CHInputType,
    val bassGain: Float? = null,
    val midGain: Float? = null,
    val trebleGain: Float? = null
) : IV5Write {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.MicKeyboardEQInfo

    override fun valuePayload(): ByteArray {
        // fromPayload reads little-endian, so toBytes must use the same byte order for the values
        // to round-trip.
        return byteArrayOf(chNum.value, inputType.value) +
                (bassGain?.toBytes() ?: 4.2949673E9f.toBytes())!! +
                (midGain?.toBytes() ?: 4.2949673E9f.toBytes())!! +
                (trebleGain?.toBytes() ?: 4.2949673E9f.toBytes())!!
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5MicKeyboardEQInfo {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val chValue = buffer.get()
            val chNum = V5ChannelNumber.entries.firstOrNull { it.value == chValue }!!
            // An unknown channel or input type byte throws through !!. A payload shorter than 14
            // bytes throws BufferUnderflowException during the reads.
            val inputTypeValue = buffer.get()
            val inputType = V5CHInputType.entries.firstOrNull { it.value == inputTypeValue }!!
            // asFloatOrNull decides which raw floats come back as null gains.
            val bassGain = with(V5Util) { buffer.float.asFloatOrNull() }
            val midGain = with(V5Util) { buffer.float.asFloatOrNull() }
            val trebleGain = with(V5Util) { buffer.float.asFloatOrNull() }
            return V5MicKeyboardEQInfo(
                chNum = chNum,
                inputType = inputType,
                bassGain = bassGain,
                midGain = midGain,
                trebleGain = trebleGain
            )
        }
    }
}
