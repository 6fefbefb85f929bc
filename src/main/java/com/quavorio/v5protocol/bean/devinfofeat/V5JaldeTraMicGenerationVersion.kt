package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

/**
 * Two bytes, as V5JaldeTraIndividualMicVolume: the mic index, then the value, both unsigned.
 */
@Keep
data class V5JaldeTraMicGenerationVersion(
    val micIndex: Int,
    val genVersion: Int
) : IV5Read {
    override val devFeatId = V5DevInfoFeatID.JaldeTraMicGenerationVersion

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5JaldeTraMicGenerationVersion {
            return V5JaldeTraMicGenerationVersion(payload[0].toInt().and(0xFF), payload[1].toInt().and(0xFF))
        }
    }
}
