/*
 * Builds a request for the input status of one channel, sent as a single byte that holds the
 * channel number.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5ChannelInputStatusQuery(val channelNumber: V5ChannelNumber): IV5Write {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.ChannelInputStatusQuery

    override fun valuePayload(): ByteArray {
        return byteArrayOf(channelNumber.value)
    }
}
