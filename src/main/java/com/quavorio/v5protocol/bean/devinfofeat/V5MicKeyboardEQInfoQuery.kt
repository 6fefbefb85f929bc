/*
 * Builds the keyboard EQ query as two bytes: the channel, then the input type.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5MicKeyboardEQInfoQuery(val chNum: V5ChannelNumber, val inputType: V5CHInputType) : IV5Write {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.MicKeyboardEQInfoQuery

    override fun valuePayload(): ByteArray {
        return byteArrayOf(chNum.value, inputType.value)
    }
}
