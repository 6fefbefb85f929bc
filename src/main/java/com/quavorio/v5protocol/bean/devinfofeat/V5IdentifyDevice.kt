/*
 * Identify-device feature that sends one IdentifyType byte and decodes a reply by matching its
 * first byte to an enum value.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5IdentifyDevice(
    val identifyType: IdentifyType
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.IdentifyDevice
    override fun valuePayload() = byteArrayOf(identifyType.value)

    /**
     * Codes from 0x80 up need toByte() because Byte is signed, so 0x80 becomes -128.
     */
    enum class IdentifyType(val value: Byte) {
        TurnOffLight(0x00),
        StopPlayingLight(0x01),
        PlayLight3Seconds(0x02),
        PlayLightRepeatedly(0x03),
        TurnOffLight3Seconds(0x04),
        IdentifyHotelDevice(0x05),

        StopAuthenticationTone(0x80.toByte()),
        PlayAuthenticationTone(0x81.toByte())
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5IdentifyDevice {
            // An empty payload throws, and an unmatched byte such as 0x10 falls back to
            // PlayAuthenticationTone.
            return V5IdentifyDevice(
                IdentifyType.entries.firstOrNull { it.value == payload[0] } ?: IdentifyType.PlayAuthenticationTone
            )
        }
    }
}
