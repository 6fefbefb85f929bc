/*
 * Singleton IntFeatureDecoder binding the CHARGE category's AMP_RESET detail with size 2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object ChargeAmpResetAnalytics : IntFeatureDecoder(){

    private val category = EnumFeatureCate.CHARGE
    override val detail = EnumFeatureInDetail.AMP_RESET

    override val size = 2
}
