package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object VocalRemovalSwitchTimesReport : IntFeatureDecoder() {
    private val category = EnumFeatureCate.VOCAL
    override val detail = EnumFeatureInDetail.VOCAL_REMOVAL_SWITCH_TIMES
    override val size = 2
}
