/*
 * Light status sits in bit 7 and brightness in the low seven bits of one byte, where 0x7f stands
 * for no level.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5LightBrightness(
    val status: Status,
    val level: Int?,
) : IV5Write, IV5Read {
    enum class Status(val value: Int) {
        OFF(0), ON(1)
    }

    override val devFeatId = V5DevInfoFeatID.LightBrightness
    override fun valuePayload() = let {
        // The level is clamped to 0..100 and a null level writes 0x7f, so ON at 60 gives 0x80 or
        // 0x3c, which is 0xBC.
        byteArrayOf(
            ((status.value shl 7) or (level?.coerceIn(0, 100)?.let { it and 0x7f } ?: 0x7f)).toByte()
        )
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LightBrightness {
            val byte = payload[0]
            // 0xBC decodes back as ON with level 60.
            val status = (byte.toInt() and 0xff shr 7) and 0x01
            val brightness = byte.toInt() and 0x7f
            return V5LightBrightness(
                Status.entries.firstOrNull { it.value == status } ?: Status.OFF,
                brightness.takeIf { it != 0x7f }
            )
        }
    }
}
