package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object DjEffect3ButtonAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val detail = EnumFeatureInDetail.DJ_EFFECT3_BUTTON
    override val size = 2
}
