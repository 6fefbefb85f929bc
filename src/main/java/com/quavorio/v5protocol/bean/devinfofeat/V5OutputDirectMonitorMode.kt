/*
 * Writes and reads the direct monitor mode switch as a single byte, 0x01 for on and 0x00 for off.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * 直接监控模式
 */
data class V5OutputDirectMonitorMode(
    val isOn: Boolean
) : IV5WriteRead {

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.OutputDirectMonitorMode

    override fun valuePayload(): ByteArray {
        return byteArrayOf(if (isOn) 0x01.toByte() else 0x00.toByte())
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5OutputDirectMonitorMode {
            // Any byte other than 0x01 reads as off, and an empty payload throws here.
            val isOn = payload[0] == 0x01.toByte()
            return V5OutputDirectMonitorMode(isOn)
        }
    }
}
