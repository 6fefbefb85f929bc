/*
 * Describes the bass boost playback feature: one payload byte under BASS_BOOST, turned into an Int
 * by readInt.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Bass boost.
 *
 * Value bytes: 1 byte
 */
object BassBoostFeature : FeatureReport<Int> {
    override val featureId = EnumPlayFeatID.BASS_BOOST
    override val byteLength = 1
    override fun decode(rawBytes: ByteArray): Int = rawBytes.readInt()
}
