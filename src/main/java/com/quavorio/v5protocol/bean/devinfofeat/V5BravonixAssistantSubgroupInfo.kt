package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The subgroups of the connected broadcast: three bytes a subgroup (index, codec, sample rate in
 * kbps).
 */
data class V5BravonixAssistantSubgroupInfo(val subgroupInfoList: List<SubgroupInfoItem>) : IV5Read {

    enum class SubgroupCodec(val value: Byte) {
        LC3(0x00),
        IGNORE(0xFF.toByte()),
    }

    data class SubgroupInfoItem(val subgroupIndex: Int, val codec: SubgroupCodec, val sampleRateKbps: Int)

    override val devFeatId = V5DevInfoFeatID.BravonixAssistantSubgroupInfo

    companion object {
        const val ITEM_SIZE = 3

        /** Reads whole three-byte items; a shorter tail is left out. */
        fun parseItems(payload: ByteArray): List<SubgroupInfoItem> =
            payload.toList().chunked(ITEM_SIZE).filter { it.size == ITEM_SIZE }.map { item ->
                SubgroupInfoItem(
                    item[0].toInt() and 0xFF,
                    SubgroupCodec.entries.firstOrNull { it.value == item[1] } ?: SubgroupCodec.IGNORE,
                    item[2].toInt() and 0xFF,
                )
            }

        @V5Create
        fun fromPayload(payload: ByteArray) = V5BravonixAssistantSubgroupInfo(parseItems(payload))
    }
}
