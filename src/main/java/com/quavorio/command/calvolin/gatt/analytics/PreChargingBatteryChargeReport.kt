package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object PreChargingBatteryChargeReport : IntFeatureDecoder() {
    private val category = EnumFeatureCate.CHARGE
    override val detail = EnumFeatureInDetail.PRE_CHARGING_BATTERY_CHARGE
    override val size = 2
}
