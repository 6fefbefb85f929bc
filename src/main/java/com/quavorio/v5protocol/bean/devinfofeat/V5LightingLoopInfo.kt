package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Whether the light effects loop; one byte.
 */
data class V5LightingLoopInfo(val loopSupport: LoopSupport) : IV5WriteRead {

    /** The tree gives no codes: they number the entries from 0 in the order the code lists them. */
    enum class LoopSupport(val value: Byte) {
        LOOPING_OFF(0x00),
        LOOPING_ON(0x01),
    }

    override val devFeatId = V5DevInfoFeatID.LightingLoopInfo

    override fun valuePayload() = byteArrayOf(loopSupport.value)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LightingLoopInfo? =
            LoopSupport.entries.firstOrNull { it.value == payload.firstOrNull() }?.let { V5LightingLoopInfo(it) }
    }
}
