package com.quavorio.command.calvolin.gatt.analytics

/**
 * Single byte read with readInt; FeatureReport decode takes no isGen2 flag.
 */
object PlayNumber : FeatureReport<Int> {
    override val featureId = EnumPlayFeatID.PLAY_NUMBER

    /** Size of the raw byte array */
    override val byteLength = 1

    /** Parse the raw byte array */
    override fun decode(rawBytes: ByteArray) : Int = rawBytes.readInt()
}
