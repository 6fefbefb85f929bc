package com.quavorio.command.calvolin.gatt.analytics

/**
 * Single byte read with readInt; FeatureReport decode takes no isGen2 flag.
 */
object HarmanBravonixStatus : FeatureReport<Int> {
    override val featureId = EnumPlayFeatID.HARMAN_BRAVONIX_STATUS

    /** Size of the raw byte array */
    override val byteLength = 1

    /** Parse the raw byte array */
    override fun decode(rawBytes: ByteArray) : Int = rawBytes.readInt()
}
