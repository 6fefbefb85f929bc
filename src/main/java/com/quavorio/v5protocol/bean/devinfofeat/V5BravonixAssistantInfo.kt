package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The assistant's state: the status (1); when it has a broadcast, the broadcast
 * ([V5BravonixAssistantGroupInfo.SIZE] bytes), the playing subgroup's index (1) and the subgroups
 * (three bytes each, as [V5BravonixAssistantSubgroupInfo]).
 */
data class V5BravonixAssistantInfo(
    val status: BravonixStatus,
    val groupInfo: V5BravonixAssistantGroupInfo?,
    val playingSubgroupIndex: Int?,
    val subgroupInfoList: List<V5BravonixAssistantSubgroupInfo.SubgroupInfoItem>?,
) : IV5Read {

    /** The codes number the states from 0 in the order the code lists them. */
    enum class BravonixStatus(val value: Byte) {
        NOT_SCANNING(0x00),
        IS_SCANNING(0x01),
        SELECTED_NOT_PLAYING(0x02),
        SELECTED_AND_PLAYING(0x03),
        SCANNING_SELECTED_NOT_PLAYING(0x04),
        SCANNING_SELECTED_AND_PLAYING(0x05),
    }

    override val devFeatId = V5DevInfoFeatID.BravonixAssistantInfo

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5BravonixAssistantInfo? {
            val status = BravonixStatus.entries.firstOrNull { it.value == payload.firstOrNull() } ?: return null
            val groupEnd = 1 + V5BravonixAssistantGroupInfo.SIZE
            if (payload.size < groupEnd) return V5BravonixAssistantInfo(status, null, null, null)
            val groupInfo = V5BravonixAssistantGroupInfo.fromPayload(payload.copyOfRange(1, groupEnd))
            val playing = payload.getOrNull(groupEnd)?.toInt()?.and(0xFF)
            val subgroups = if (payload.size > groupEnd + 1) {
                V5BravonixAssistantSubgroupInfo.parseItems(payload.copyOfRange(groupEnd + 1, payload.size))
            } else {
                null
            }
            return V5BravonixAssistantInfo(status, groupInfo, playing, subgroups)
        }
    }
}
