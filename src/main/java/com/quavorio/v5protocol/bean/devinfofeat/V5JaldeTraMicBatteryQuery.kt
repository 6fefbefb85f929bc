/*
 * Write-only request that sends one mic index byte and has no payload parser.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5JaldeTraMicBatteryQuery(
    val micIndex: Int
) : IV5Write{
    override val devFeatId = V5DevInfoFeatID.JaldeTraMicBatteryQuery
    override fun valuePayload() = byteArrayOf(micIndex.toByte())
}
