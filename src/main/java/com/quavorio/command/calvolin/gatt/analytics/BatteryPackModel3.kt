/*
 * Ties the BATTERY_PACK_MODEL_3 detail to the hex-based decoder base, with a declared size of
 * twelve.
 */
package com.quavorio.command.calvolin.gatt.analytics

object BatteryPackModel3 : HexFeatureValueBase() {
    private val category = EnumFeatureCate.BATTERY
    override val detail = EnumFeatureInDetail.BATTERY_PACK_MODEL_3
    override val size = 12
}
