package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte field, returned as a String by DecimalFeatureValueBase.
 */
object Pid3Report : DecimalFeatureValueBase() {
    private val category = EnumFeatureCate.TWS_SECONDARY
    override val detail = EnumFeatureInDetail.PID3
    override val size = 2
}
