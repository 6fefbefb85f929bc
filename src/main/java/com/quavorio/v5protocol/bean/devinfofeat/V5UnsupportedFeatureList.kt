/*
 * Decodes a payload into a list of feature IDs, one per little-endian 16-bit pair; an empty
 * payload gives an empty list.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class V5UnsupportedFeatureList(
    val unsupported: List<Int>
) : IV5Read {
    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5UnsupportedFeatureList {
            val unsupported = mutableListOf<Int>()
            val bb = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            while (bb.hasRemaining()) {
                // Values are read as signed, and an odd-length payload makes the last read throw
                // BufferUnderflowException.
                unsupported.add(bb.short.toInt())
            }
            return V5UnsupportedFeatureList(unsupported)
        }
    }

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.UnsupportedFeatureList
}
