package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Whether the light effects loop; one byte.
 */
data class V5LightingLoopInfo(val loopSupport: LoopSupport) : IV5WriteRead {

    /** The readers take 1 as no loop and 2 as loop. */
    enum class LoopSupport(val value: Int) {
        LOOPING_OFF(1),
        LOOPING_ON(2),
    }

    override val devFeatId = V5DevInfoFeatID.LightingLoopInfo

    override fun valuePayload() = byteArrayOf(loopSupport.value.toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LightingLoopInfo? =
            LoopSupport.entries.firstOrNull { it.value == payload.firstOrNull()?.toInt() }?.let { V5LightingLoopInfo(it) }
    }
}
