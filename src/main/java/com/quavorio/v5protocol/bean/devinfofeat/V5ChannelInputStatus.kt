/*
 * Decodes a three-byte report of whether an input is detected on a channel and what kind of input
 * it is.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5ChannelInputStatus(val channelNumber: V5ChannelNumber, val isDetected: Boolean, val inputType: V5CHInputType): IV5Payload{
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.ChannelInputStatus

    companion object{
        @V5Create
        fun fromPayload(payload: ByteArray): V5ChannelInputStatus {
            val channelNumberValue = payload[0]
            val status = payload[1].toInt()
            val inputTypeValue = payload[2]
            // Byte 1 counts as detected only when it is exactly 0x01; an unmatched channel or
            // input-type byte makes !! throw, and so does a payload shorter than three bytes.
            return V5ChannelInputStatus(V5ChannelNumber.entries.firstOrNull { it.value == channelNumberValue }!!,
                status == 0x01,
                V5CHInputType.entries.firstOrNull { it.value == inputTypeValue }!!
            )
        }
    }
}
