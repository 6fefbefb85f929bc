package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object BassKnobFeature : IntFeatureDecoder() {
    private val category = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val detail = EnumFeatureInDetail.BASS_KNOB
    override val size = 2
}
