/*
 * Builds a one-byte payload holding only the channel value.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5GuitarPresetSelectQuery(
    val chNum: V5ChannelNumber
) : IV5Write {
    override val devFeatId = V5DevInfoFeatID.GuitarPresetSelectQuery

    override fun valuePayload(): ByteArray {
        return byteArrayOf(this.chNum.value)
    }
}
