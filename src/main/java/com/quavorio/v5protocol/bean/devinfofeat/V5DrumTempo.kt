/*
 * Holds one tempo value sent as a single byte, so a round trip keeps 0 to 255.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5DrumTempo(
    val value: Int
) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.DrumTempo

    override fun valuePayload() = byteArrayOf(value.toByte())

    companion object {
        const val MIN = 30

        const val MAX = 240

        @V5Create
        fun fromPayload(payload: ByteArray): V5DrumTempo {
            // The unsigned read keeps values above 127, e.g. byte -56 decodes to 200.
            return V5DrumTempo(payload[0].toUByte().toInt())
        }
    }
}
