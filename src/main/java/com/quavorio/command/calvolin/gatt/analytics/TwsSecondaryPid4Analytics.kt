/*
 * Singleton binding the TWS_SECONDARY category's PID4 detail with size 2, built on
 * DecimalFeatureValueBase rather than IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

object TwsSecondaryPid4Analytics : DecimalFeatureValueBase() {

    private val category = EnumFeatureCate.TWS_SECONDARY
    override val detail = EnumFeatureInDetail.PID4

    override val size = 2
}
