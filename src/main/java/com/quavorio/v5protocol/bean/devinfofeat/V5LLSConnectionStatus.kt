/*
 * On/off status sent as byte 0x01 or 0x00.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5LLSConnectionStatus(val isOn: Boolean) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.LLSConnectionStatus
    override fun valuePayload() = byteArrayOf(if (isOn) 0x01 else 0x00)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LLSConnectionStatus {
            // Any byte other than 0x01 decodes as off, and an empty payload throws.
            return V5LLSConnectionStatus(payload[0].toInt() == 0x01)
        }
    }
}
