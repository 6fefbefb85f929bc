package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object Pid1TimesReport : IntFeatureDecoder() {
    private val category = EnumFeatureCate.TWS_SECONDARY
    override val detail = EnumFeatureInDetail.PID1_TIMES
    override val size = 2
}
