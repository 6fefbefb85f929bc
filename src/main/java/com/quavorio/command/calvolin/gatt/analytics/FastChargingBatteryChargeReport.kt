package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object FastChargingBatteryChargeReport : IntFeatureDecoder() {
    private val category = EnumFeatureCate.CHARGE
    override val detail = EnumFeatureInDetail.FAST_CHARGING_BATTERY_CHARGE
    override val size = 2
}
