package com.quavorio.command.calvolin.gatt.analytics

/**
 * Karaoke feature during playback.
 *
 * Value bytes: 1 byte
 */
object KaraokeReport : FeatureReport<Int> {
    override val featureId = EnumPlayFeatID.KARAOKE
    override val byteLength = 1
    override fun decode(rawBytes: ByteArray): Int = rawBytes.readInt()
}
