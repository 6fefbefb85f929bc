/*
 * Carries a channel's volume for one input type as three bytes, in the order channel, input type,
 * volume, which both writing and parsing follow.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5ChannelVolume(
    val channelNumber: V5ChannelNumber,
    val inputType: V5CHInputType,
    val volume: Int
): IV5Write {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.ChannelVolume

    override fun valuePayload(): ByteArray {
        val payload = byteArrayOf(
            channelNumber.value,
            inputType.value,
            volume.toByte()
        )
        return payload
    }

    companion object{
        @V5Create
        fun fromPayload(payload: ByteArray): V5ChannelVolume {
            val channelNumberValue = payload[0]
            val inputTypeValue = payload[1]
            // Read as unsigned, so 0xC8 comes back as 200 rather than -56.
            val volume = payload[2].toUByte().toInt()
            return V5ChannelVolume(
                V5ChannelNumber.entries.firstOrNull { it.value == channelNumberValue }!!,
                V5CHInputType.entries.firstOrNull { it.value == inputTypeValue }!!,
                volume
            )
        }
    }
}
