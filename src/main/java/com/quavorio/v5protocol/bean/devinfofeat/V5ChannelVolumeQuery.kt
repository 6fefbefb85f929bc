/*
 * Builds a two-byte request, channel number then input type, that asks the device for that
 * channel's volume.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5ChannelVolumeQuery(val channelNumber: V5ChannelNumber, val inputType: V5CHInputType): IV5Write {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.ChannelVolumeQuery
    override fun valuePayload(): ByteArray {
        return byteArrayOf(channelNumber.value, inputType.value)
    }
}
