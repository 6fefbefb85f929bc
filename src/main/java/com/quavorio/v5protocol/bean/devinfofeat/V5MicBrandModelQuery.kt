/*
 * Builds the brand and model query for one channel; its payload is only the channel byte.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5MicBrandModelQuery(val chNum: V5ChannelNumber) : IV5Write {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.MicBrandModelQuery

    override fun valuePayload(): ByteArray {
        return byteArrayOf(chNum.value)
    }
}
