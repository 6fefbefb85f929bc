/*
 * Declares the POWER_BY_BUTTON_IN_BATTERY_MODE detail in the POWER category as a two-byte field
 * for IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object PowerByButtonInBatteryModeFeature : IntFeatureDecoder() {

    private val category: EnumFeatureCate = EnumFeatureCate.POWER

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.POWER_BY_BUTTON_IN_BATTERY_MODE

    override val size: Int
        get() = 2
}
