/*
 * Carries pairing state and timeout as two bytes: the mode byte, then the timeout in seconds.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5BTPairingMode(
    val pairingMode: PairingMode,
    val timeoutSeconds: Int
) : IV5WriteRead {
    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5BTPairingMode {
            // An unknown mode byte falls back to NOT_IN_PAIRING; a payload shorter than two bytes
            // throws.
            val pairingMode = PairingMode.entries.find { it.value == payload[0] }
                ?: PairingMode.NOT_IN_PAIRING
            val timeoutSeconds = payload[1].toUByte().toInt()
            return V5BTPairingMode(pairingMode, timeoutSeconds)
        }
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.BTPairingMode

    override fun valuePayload(): ByteArray {
        // Only the low 8 bits of the timeout are sent, so 300 goes out as 44.
        return byteArrayOf(pairingMode.value, timeoutSeconds.toByte())
    }

    enum class PairingMode(val value: Byte) {
        NOT_IN_PAIRING(0x00),
        IN_PAIRING(0x01)
    }
}
