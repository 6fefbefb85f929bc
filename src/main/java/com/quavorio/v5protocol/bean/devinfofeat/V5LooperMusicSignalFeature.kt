package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * {4bytes:signal}
 * The looper music signal that the device reports, a 32-bit little-endian value.
 */
data class V5LooperMusicSignalFeature(
    val signal: Int,
) : IV5Read {
    override val devFeatId = V5DevInfoFeatID.LooperMusicSignalFeature

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5LooperMusicSignalFeature =
            V5LooperMusicSignalFeature(ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).int)
    }
}
