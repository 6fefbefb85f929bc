package com.quavorio.command.calvolin.gatt.analytics

/**
 * Sixteen-byte field, turned into text by HexFeatureValueBase.
 */
object BatterySnReport : HexFeatureValueBase() {
    private val category = EnumFeatureCate.BATTERY
    override val detail = EnumFeatureInDetail.BATTERY_SN
    override val size = 16
}
