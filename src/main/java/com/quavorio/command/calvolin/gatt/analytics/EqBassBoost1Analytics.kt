package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object EqBassBoost1Analytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.EQ
    override val detail = EnumFeatureInDetail.EQ_BASS_BOOST_1
    override val size = 2
}
