package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object BassMinusButtonFeature : IntFeatureDecoder() {
    private val category = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val detail = EnumFeatureInDetail.BASS_MINUS_BUTTON
    override val size = 2
}
