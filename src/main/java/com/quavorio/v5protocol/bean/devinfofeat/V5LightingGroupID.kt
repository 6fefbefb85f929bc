package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The light elements that the light settings apply to; four bytes, little-endian.
 */
data class V5LightingGroupID(val groupId: GroupID) : IV5WriteRead {

    /** The codes number the groups from 1 in the order the code lists them. */
    enum class GroupID(val value: Int) {
        EDGE(0x01),
        STRIPE(0x02),
        ALL(0x03),
    }

    override val devFeatId = V5DevInfoFeatID.LightingGroupID

    override fun valuePayload(): ByteArray =
        ByteBuffer.allocate(devFeatId.valueSize).order(ByteOrder.LITTLE_ENDIAN).putInt(groupId.value).array()

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LightingGroupID? {
            val value = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).int
            return GroupID.entries.firstOrNull { it.value == value }?.let { V5LightingGroupID(it) }
        }
    }
}
