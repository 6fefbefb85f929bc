package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object VocalRemovalDurationReport : IntFeatureDecoder() {
    private val category = EnumFeatureCate.VOCAL
    override val detail = EnumFeatureInDetail.VOCAL_REMOVAL_DURATION
    override val size = 2
}
