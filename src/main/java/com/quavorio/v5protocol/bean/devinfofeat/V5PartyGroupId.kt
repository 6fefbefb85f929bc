package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The party group id, four bytes little-endian like the other multi-byte V5 values.
 */
data class V5PartyGroupId(val groupId: Int) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.PartyGroupID

    override fun valuePayload(): ByteArray =
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(groupId).array()

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PartyGroupId {
            // Fewer than four bytes throw BufferUnderflowException.
            return V5PartyGroupId(ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).int)
        }
    }
}
