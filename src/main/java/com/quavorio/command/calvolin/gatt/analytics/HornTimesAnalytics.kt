package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object HornTimesAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.EFFECT_LAB_DJ_TONE
    override val detail = EnumFeatureInDetail.HORN_TIMES
    override val size = 2
}
