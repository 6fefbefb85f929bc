/*
 * Unpacks one status byte: bit 7 says whether USB is inserted, and bits 0 to 6 select the audio
 * source.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5USBStatusFeature(
    val status: Status,
    val audioSource: V5AudioSource
) : IV5Read {
    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5USBStatusFeature {
            val statusByte = payload[0]
            val statusInt = (statusByte.toInt() shr 7) and 1
            val sourceInt = statusByte.toInt() and 127
            // For example, 0x83 gives INSERTED with source 3. A source value that matches no entry
            // falls back to None.
            val status = Status.entries.firstOrNull { it.value == statusInt } ?: Status.NOT_INSERTED
            val audioSource =
                V5AudioSource.entries.firstOrNull { it.value == sourceInt.toByte() }
                    ?: V5AudioSource.None
            return V5USBStatusFeature(status, audioSource)
        }
    }

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.USBStatusFeature

    enum class Status(val value: Int) {
        NOT_INSERTED(0),
        INSERTED(1)
    }
}
