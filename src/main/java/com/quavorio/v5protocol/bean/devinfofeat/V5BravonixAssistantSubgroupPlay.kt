package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Plays or stops one subgroup of the connected broadcast; three bytes: operation, subgroup index,
 * quality.
 */
data class V5BravonixAssistantSubgroupPlay(
    val operation: Operation,
    val subgroupIndex: Int,
    val quality: Quality,
) : IV5WriteRead {

    /** The codes number the entries from 0 in the order the code lists them. */
    enum class Operation(val value: Byte) {
        PLAY(0x00),
        STOP(0x01),
    }

    enum class Quality(val value: Byte) {
        STANDARD(0x00),
        HIGH(0x01),
        IGNORE(0xFF.toByte()),
    }

    override val devFeatId = V5DevInfoFeatID.BravonixAssistantSubgroupPlay

    override fun valuePayload() = byteArrayOf(operation.value, subgroupIndex.toByte(), quality.value)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5BravonixAssistantSubgroupPlay? {
            if (payload.size < 3) return null
            val operation = Operation.entries.firstOrNull { it.value == payload[0] } ?: return null
            val quality = Quality.entries.firstOrNull { it.value == payload[2] } ?: Quality.IGNORE
            return V5BravonixAssistantSubgroupPlay(operation, payload[1].toInt() and 0xFF, quality)
        }
    }
}
