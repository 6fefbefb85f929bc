package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object ReadyTimesReport : IntFeatureDecoder() {
    private val category = EnumFeatureCate.EFFECT_LAB_DJ_TONE
    override val detail = EnumFeatureInDetail.READY_TIMES
    override val size = 2
}
