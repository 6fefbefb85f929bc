package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

/**
 * Two bytes, as V5JaldeTraIndividualMicVolume: the mic index, then the value, both unsigned.
 */
@Keep
data class V5JaldeTraMicDongleStatus(
    val micIndex: Int,
    val status: Int
) : IV5Read {
    override val devFeatId = V5DevInfoFeatID.JaldeTraMicDongleStatus

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5JaldeTraMicDongleStatus {
            return V5JaldeTraMicDongleStatus(payload[0].toInt().and(0xFF), payload[1].toInt().and(0xFF))
        }
    }
}
