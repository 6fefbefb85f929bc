/*
 * Encodes and decodes the vocal removal setting as a single byte. The top bit carries the on/off
 * status and the low seven bits carry the level, where 0x7F stands for no level.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * AIVocalRemoval
 * Request
 * Set Voice Removal Function Status
 */
data class V5AIVocalRemoval(
    val status: Status,
    val level: Int?,
) : IV5Write, IV5Read {
    override val devFeatId = V5DevInfoFeatID.AIVocalRemoval

    /**
     * For example, ON with level 5 gives (1 shl 7) or 5 = 0x85, and a null level writes 0x7F.
     * Levels above 127 keep only their low seven bits.
     */
    override fun valuePayload() = byteArrayOf(
        ((status.value shl 7) or (level?.let { it and 0x7F } ?: 0x7F)).toByte()
    )

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AIVocalRemoval {
            val b0 = payload[0].toInt() and 0xFF
            val status = (b0 shr 7) and 0x01
            // A decoded level of 0x7F becomes null, so a written level of 127 reads back as null.
            val level: Int = b0 and 0x7F
            return V5AIVocalRemoval(
                status = Status.entries.firstOrNull { it.value == status } ?: Status.OFF,
                level = if (level == 0x7F) null else level,
            )
        }
    }

    enum class Status(val value: Int) {
        OFF(0x00),
        ON(0x01)
    }
}
