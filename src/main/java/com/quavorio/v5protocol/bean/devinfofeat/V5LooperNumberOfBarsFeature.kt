package com.quavorio.v5protocol.bean.devinfofeat

/**
 * {1byte:number of bars}
 * The number of bars of the looper recording.
 */
data class V5LooperNumberOfBarsFeature(
    val numberOfBars: Int,
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.LooperNumberOfBars

    override fun valuePayload(): ByteArray = byteArrayOf(numberOfBars.toByte())

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5LooperNumberOfBarsFeature =
            V5LooperNumberOfBarsFeature(payload[0].toInt() and 0xFF)
    }
}
