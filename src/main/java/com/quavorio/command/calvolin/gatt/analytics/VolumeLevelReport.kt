package com.quavorio.command.calvolin.gatt.analytics

/**
 * Volume level during playback.
 *
 * Value bytes: 1 byte
 */
object VolumeLevelReport : FeatureReport<Int> {
    override val featureId = EnumPlayFeatID.VOLUME_LEVEL
    override val byteLength = 1
    override fun decode(rawBytes: ByteArray): Int = rawBytes.readInt()
}
