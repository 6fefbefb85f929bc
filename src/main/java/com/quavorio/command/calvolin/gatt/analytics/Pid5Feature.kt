/*
 * Binds the PID5 detail to TWS_SECONDARY; unlike its siblings it extends DecimalFeatureValueBase,
 * with two bytes.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Category    : [EnumFeatureCate.TWS_SECONDARY]
 */
object Pid5Feature : DecimalFeatureValueBase() {
    override val detail = EnumFeatureInDetail.PID5
    private val category = EnumFeatureCate.TWS_SECONDARY
    override val size: Int = 2
}
