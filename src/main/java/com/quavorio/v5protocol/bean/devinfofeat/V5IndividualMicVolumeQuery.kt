/*
 * Write-only query sending the mic index as one byte, where toByte keeps only its low eight bits.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5IndividualMicVolumeQuery(
    val micIndex: Int
) : IV5Write {
    override val devFeatId = V5DevInfoFeatID.IndividualMicVolumeQuery
    override fun valuePayload() = byteArrayOf(micIndex.toByte())
}
