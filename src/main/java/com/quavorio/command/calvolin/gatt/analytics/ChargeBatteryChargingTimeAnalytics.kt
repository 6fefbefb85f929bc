/*
 * Singleton IntFeatureDecoder binding the CHARGE category's CHARGING_TIME_BATTERY_CHARGE detail
 * with a size of 2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object ChargeBatteryChargingTimeAnalytics : IntFeatureDecoder(){

    private val category = EnumFeatureCate.CHARGE
    override val detail = EnumFeatureInDetail.CHARGING_TIME_BATTERY_CHARGE

    override val size = 2
}
