package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object EqAnyLevelFeature : IntFeatureDecoder() {
    private val category = EnumFeatureCate.EQ
    override val detail = EnumFeatureInDetail.EQ_ANY_LEVEL
    override val size = 2
}
