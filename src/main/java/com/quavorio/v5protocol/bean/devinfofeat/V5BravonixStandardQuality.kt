package com.quavorio.v5protocol.bean.devinfofeat

/**
 * One byte: 0x01 is on, any other value is off.
 */
data class V5BravonixStandardQuality(val isOn: Boolean) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.BravonixStandardQuality

    override fun valuePayload() = byteArrayOf(if (isOn) 0x01 else 0x00)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5BravonixStandardQuality = V5BravonixStandardQuality(payload[0].toInt() == 0x01)
    }
}
