package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte field, returned as a String by DecimalFeatureValueBase.
 */
object Pid9Feature : DecimalFeatureValueBase() {
    private val category = EnumFeatureCate.TWS_SECONDARY
    override val detail = EnumFeatureInDetail.PID9
    override val size = 2
}
