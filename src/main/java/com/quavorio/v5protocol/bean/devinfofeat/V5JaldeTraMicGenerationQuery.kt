package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

/**
 * Asks for one mic's value; the payload is the mic index byte, as V5JaldeTraMicBatteryQuery.
 */
@Keep
data class V5JaldeTraMicGenerationQuery(
    val micIndex: Int
) : IV5Write {
    override val devFeatId = V5DevInfoFeatID.JaldeTraMicGenerationQuery

    override fun valuePayload() = byteArrayOf(micIndex.toByte())
}
