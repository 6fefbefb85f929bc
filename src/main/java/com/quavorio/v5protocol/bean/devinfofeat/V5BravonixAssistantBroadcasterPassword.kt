package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The broadcaster password, a fixed 16-byte UTF-8 field; unused trailing bytes are zero.
 */
data class V5BravonixAssistantBroadcasterPassword(val password: String) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.BravonixAssistantBroadcasterPassword

    override fun valuePayload(): ByteArray = password.toByteArray(Charsets.UTF_8).copyOf(PASSWORD_BYTE_LENGTH)

    companion object {
        const val PASSWORD_BYTE_LENGTH = 16

        @V5Create
        fun fromPayload(payload: ByteArray): V5BravonixAssistantBroadcasterPassword {
            // The zero padding is dropped.
            val end = payload.indexOf(0.toByte()).let { if (it < 0) payload.size else it }
            return V5BravonixAssistantBroadcasterPassword(String(payload, 0, end, Charsets.UTF_8))
        }
    }
}
