/*
 * Declares the BATTERY_SN_2 detail as a 16-byte field, decoded through HexFeatureValueBase's
 * decodeCharsetText call.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object BatterySn2Feature : HexFeatureValueBase() {

    private val category: EnumFeatureCate = EnumFeatureCate.BATTERY

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.BATTERY_SN_2

    override val size: Int
        get() = 16
}
