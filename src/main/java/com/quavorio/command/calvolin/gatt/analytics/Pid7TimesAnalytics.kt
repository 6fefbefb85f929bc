package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object Pid7TimesAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.TWS_SECONDARY
    override val detail = EnumFeatureInDetail.PID7_TIMES
    override val size = 2
}
