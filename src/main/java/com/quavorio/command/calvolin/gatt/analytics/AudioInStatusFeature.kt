package com.quavorio.command.calvolin.gatt.analytics

/**
 * Audio-in status during playback.
 *
 * Value bytes: 1 byte
 */
object AudioInStatusFeature : FeatureReport<Int> {
    /**
     * Binds to play feature command 0x06; byteLength must stay 1.
     */
    override val featureId = EnumPlayFeatID.AUDIO_IN_STATUS
    override val byteLength = 1
    override fun decode(rawBytes: ByteArray): Int = rawBytes.readInt()
}
