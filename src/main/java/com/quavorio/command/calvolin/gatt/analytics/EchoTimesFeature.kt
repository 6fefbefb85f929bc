package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object EchoTimesFeature : IntFeatureDecoder() {
    private val category = EnumFeatureCate.EFFECT_LAB_DJ_TONE
    override val detail = EnumFeatureInDetail.ECHO_TIMES
    override val size = 2
}
