package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object WakeUpByPowerKeyInBleStandbyAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.POWER
    override val detail = EnumFeatureInDetail.WAKE_UP_BY_POWER_KEY_IN_BLE_STANDBY
    override val size = 2
}
