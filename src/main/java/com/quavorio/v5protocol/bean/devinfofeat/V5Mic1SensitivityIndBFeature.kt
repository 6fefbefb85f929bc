/*
 * Converts the Mic1 sensitivity in dB between a Float and a little-endian IEEE 754 payload sized
 * by the feature's valueSize.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class V5Mic1SensitivityIndBFeature(val db: Float) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.Mic1SensitivityIndBFeature

    override fun valuePayload(): ByteArray {
        // The float goes at offset 0; for example, 1.0f becomes the bytes 00 00 80 3F.
        return ByteBuffer.allocate(V5DevInfoFeatID.Mic1SensitivityIndBFeature.valueSize)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putFloat(db).array()
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5Mic1SensitivityIndBFeature {
            // Reads the first four bytes; a shorter payload throws BufferUnderflowException.
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            return V5Mic1SensitivityIndBFeature(buffer.float)
        }
    }
}
