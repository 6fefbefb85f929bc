package com.quavorio.command.calvolin.gatt.analytics

import com.quavorio.discover.util.Tools

/**
 * Two bytes via readLittleEndianUInt with no clampToMaxInt, unlike decodeGen1Int.
 */
object PlayDuration : FeatureReport<Int> {
    override val featureId = EnumPlayFeatID.PLAY_DURATION

    /** Size of the raw byte array */
    override val byteLength = 2

    /** Parse the raw byte array */
    override fun decode(rawBytes: ByteArray) : Int = Tools.readLittleEndianUInt(rawBytes).toInt()
}
