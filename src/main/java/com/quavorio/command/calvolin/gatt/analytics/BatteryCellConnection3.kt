/*
 * Ties the BATTERY_CELL_CONNECTION_3 detail to the ASCII-based decoder base, with a declared size
 * of two.
 */
package com.quavorio.command.calvolin.gatt.analytics

object BatteryCellConnection3 : AsciiFeatureValueBase() {
    private val category = EnumFeatureCate.BATTERY
    override val detail = EnumFeatureInDetail.BATTERY_CELL_CONNECTION_3
    override val size = 2
}
