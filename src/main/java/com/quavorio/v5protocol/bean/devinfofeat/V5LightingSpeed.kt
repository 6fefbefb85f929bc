package com.quavorio.v5protocol.bean.devinfofeat

/**
 * One byte laid out as V5LightBrightness: bit 7 is the status and bits 0-6 the level, with 0x7f
 * for no level.
 */
data class V5LightingSpeed(
    val status: Status,
    val level: Int?,
) : IV5WriteRead {
    enum class Status(val value: Int) {
        OFF(0), ON(1)
    }

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.LightingSpeed

    override fun valuePayload() = byteArrayOf(
        ((status.value shl 7) or (level?.let { it and 0x7f } ?: 0x7f)).toByte()
    )

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LightingSpeed {
            val byte = payload[0].toInt() and 0xff
            val status = (byte shr 7) and 0x01
            val level = byte and 0x7f
            // 0x7f decodes back to a null level.
            return V5LightingSpeed(
                Status.entries.firstOrNull { it.value == status } ?: Status.OFF,
                level.takeIf { it != 0x7f }
            )
        }
    }
}
