/*
 * Encodes the charging-light switch as one byte, 0x01 for on and 0x00 for off, and parses it back.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import com.quavorio.log.DebugLog

data class V5ChargingLight(val isOn: Boolean) : IV5Write, IV5Read {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.ChargingLight

    override fun valuePayload(): ByteArray =
        byteArrayOf(if (isOn) 0x01 else 0x00)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5ChargingLight? {
            // An empty payload is logged and returns null instead of throwing on payload[0].
            if (payload.isEmpty()) {
                DebugLog.debug("V5ChargingLight", "parse failed: empty payload")
                return null
            }
            val state = payload[0].toInt()
            // Any byte other than 0x01, such as 0x02, reads as off.
            return V5ChargingLight(isOn = state == 0x01)
        }
    }
}
