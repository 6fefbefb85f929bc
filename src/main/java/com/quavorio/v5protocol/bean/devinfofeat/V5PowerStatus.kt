/*
 * Reads the power state from the first payload byte, and an empty payload gives null.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5PowerStatus(
    val isOn: Boolean
) : IV5Read {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.PowerStatus

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PowerStatus? {
            if (payload.isEmpty()) return null
            // Masking with 0xFF reads the byte as unsigned; only exactly 1 means on, so 2 or 0xFF
            // read as off.
            val i = payload[0].toInt() and 0xFF
            return V5PowerStatus(
                isOn = i == 1
            )
        }
    }
}
