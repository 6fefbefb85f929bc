package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object Pid6TimesAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.TWS_SECONDARY
    override val detail = EnumFeatureInDetail.PID6_TIMES
    override val size = 2
}
