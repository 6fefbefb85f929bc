package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The custom light colour, three bytes: red, green, blue, each 0..255.
 */
data class V5LightingCustomColor(
    val red: Int,
    val green: Int,
    val blue: Int,
) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.LightingCustomColor

    override fun valuePayload(): ByteArray = byteArrayOf(red.toByte(), green.toByte(), blue.toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LightingCustomColor {
            // Unsigned reads; fewer than three bytes throw.
            return V5LightingCustomColor(
                payload[0].toInt() and 0xFF,
                payload[1].toInt() and 0xFF,
                payload[2].toInt() and 0xFF,
            )
        }
    }
}
