/*
 * Builds a one-byte payload holding only the channel value.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5GuitarPresetMyFavoriteListQuery(
    val chNum: V5ChannelNumber,
) : IV5Write {
    override val devFeatId = V5DevInfoFeatID.GuitarPresetMyFavoriteListQuery

    override fun valuePayload(): ByteArray {
        return byteArrayOf(this.chNum.value)
    }
}
