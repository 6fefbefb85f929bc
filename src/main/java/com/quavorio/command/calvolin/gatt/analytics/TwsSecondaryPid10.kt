/*
 * Ties the PID10 detail to the decimal-based decoder base, with a declared size of two.
 */
package com.quavorio.command.calvolin.gatt.analytics

object TwsSecondaryPid10 : DecimalFeatureValueBase() {
    private val category = EnumFeatureCate.TWS_SECONDARY
    override val detail = EnumFeatureInDetail.PID10
    override val size = 2
}
