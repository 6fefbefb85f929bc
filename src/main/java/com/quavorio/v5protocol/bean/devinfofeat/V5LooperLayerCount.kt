package com.quavorio.v5protocol.bean.devinfofeat

/**
 * {1byte:layer count}
 * The number of layers recorded by the looper.
 */
data class V5LooperLayerCount(
    val layerCount: Int,
) : IV5Read {
    override val devFeatId = V5DevInfoFeatID.LooperLayerCount

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5LooperLayerCount = V5LooperLayerCount(payload[0].toInt() and 0xFF)
    }
}
