/*
 * Pairs a mic index with a volume, each sent as one byte in that order.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5JaldeTraIndividualMicVolume(
    val micIndex: Int,
    val volume: Int
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.JaldeTraIndividualMicVolume
    override fun valuePayload() = byteArrayOf(micIndex.toByte(), volume.toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5JaldeTraIndividualMicVolume {
            // Masking with 0xFF reads each byte unsigned, so 0xFF decodes to 255, not -1.
            return V5JaldeTraIndividualMicVolume(payload[0].toInt().and(0xFF), payload[1].toInt().and(0xFF))
        }
    }
}
