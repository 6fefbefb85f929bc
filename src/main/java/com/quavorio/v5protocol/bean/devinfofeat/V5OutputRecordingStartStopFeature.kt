/*
 * Starts or stops recording with a one-byte payload, 0x01 for Start and 0x00 for Stop, and decodes
 * the same byte when it is read back.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5OutputRecordingStartStopFeature(
    val recording: Recording
) : IV5WriteRead {

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.OutputRecordingStartStopFeature

    override fun valuePayload(): ByteArray {
        return byteArrayOf(recording.value)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5OutputRecordingStartStopFeature {
            // Only 0x00 and 0x01 decode; any other first byte makes the !! throw.
            val recording  = Recording.entries.find { it.value == payload[0] }!!
            return V5OutputRecordingStartStopFeature(recording)
        }
    }

    enum class Recording(val value: Byte) {
        Stop(0x00.toByte()),
        Start(0x01.toByte())
    }
}
