package com.quavorio.command.calvolin.gatt.analytics

/**
 * Lightshow pattern during playback.
 *
 * Value bytes: 1 byte
 */
object LightShowReport : FeatureReport<Int> {
    override val featureId = EnumPlayFeatID.LIGHT_SHOW
    override val byteLength = 1
    override fun decode(rawBytes: ByteArray): Int = rawBytes.readInt()
}
