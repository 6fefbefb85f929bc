/*
 * Decodes a one-byte notification that reports what audio content is detected. The byte is read as
 * unsigned and mapped to a Content value.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * AudioContentDetected
 * Response/Notification
 * Audio Content Detected
 */
data class V5AudioContentDetected(
    val content: Content,
) : IV5Read {
    override val devFeatId = V5DevInfoFeatID.AudioContentDetected

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AudioContentDetected {
            // An empty payload throws at payload[0]. Any bytes after the first are ignored.
            return V5AudioContentDetected(
                content = Content.fromValue(payload[0].toInt() and 0xFF)
            )
        }
    }

    enum class Content(val value: Int) {
        OFF(0x00),
        NO_AUDIO(0x01),
        MUSIC(0x02),
        VOCAL(0x03);

        companion object {
            /**
             * Unknown values fall back to NO_AUDIO instead of failing. For example, 0x05 decodes
             * as NO_AUDIO.
             */
            fun fromValue(value: Int): Content = entries.find { it.value == value } ?: NO_AUDIO
        }
    }
}
