package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte field, returned as a String by DecimalFeatureValueBase.
 */
object Pid2Report : DecimalFeatureValueBase() {
    private val category = EnumFeatureCate.TWS_SECONDARY
    override val detail = EnumFeatureInDetail.PID2
    override val size = 2
}
