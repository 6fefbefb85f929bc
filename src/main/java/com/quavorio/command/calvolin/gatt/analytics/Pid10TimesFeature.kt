/*
 * Declares the PID10_TIMES detail in the TWS_SECONDARY category as a two-byte field for
 * IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object Pid10TimesFeature : IntFeatureDecoder() {

    private val category: EnumFeatureCate = EnumFeatureCate.TWS_SECONDARY

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.PID10_TIMES

    override val size: Int
        get() = 2
}
