package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The light show effect in use, one unsigned byte holding its id.
 */
data class V5LightShow(val effectId: Int) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.LightShow

    override fun valuePayload(): ByteArray = byteArrayOf(effectId.toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LightShow = V5LightShow(payload[0].toInt() and 0xFF)
    }
}
