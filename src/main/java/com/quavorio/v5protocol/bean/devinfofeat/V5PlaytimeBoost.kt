/*
 * Writes the on/off state as a single byte, 1 when on and 0 when off, and reads it back.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5PlaytimeBoost(
    val isOn: Boolean
) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.PlaytimeBoost

    override fun valuePayload(): ByteArray {
        return byteArrayOf(if (isOn) 1 else 0)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PlaytimeBoost {
            // Needs at least one byte; any value other than 1 decodes as off.
            return V5PlaytimeBoost(payload[0].toInt() == 1)
        }
    }
}
