/*
 * Binds the PID5_TIMES detail to the TWS_SECONDARY category, with a two-byte size given to the
 * IntFeatureDecoder base class.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Category    : [EnumFeatureCate.TWS_SECONDARY]
 */
object Pid5TimesFeature : IntFeatureDecoder() {
    override val detail: EnumFeatureInDetail = EnumFeatureInDetail.PID5_TIMES
    private val category: EnumFeatureCate = EnumFeatureCate.TWS_SECONDARY
    override val size: Int = 2
}
