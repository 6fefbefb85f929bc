/*
 * Registers BATTERY_CELL_CONNECTION_2 with a two-byte size, so GeneralParser copies two value
 * bytes after that feature's id.
 */
package com.quavorio.command.calvolin.gatt.analytics

object BatteryCellConnection2Parser : AsciiFeatureValueBase() {

    private val category = EnumFeatureCate.BATTERY
    private val feature = EnumFeatureInDetail.BATTERY_CELL_CONNECTION_2
    private val payloadSize = 2

    override val detail: EnumFeatureInDetail
        get() = feature


    override val size: Int
        get() = payloadSize

}
