package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object Mic1VolumeKnobReport : IntFeatureDecoder() {
    private val category = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val detail = EnumFeatureInDetail.MIC1_VOLUME_KNOB
    override val size = 2
}
