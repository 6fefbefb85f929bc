/*
 * Declares the BATTERY_PACK_MODEL detail as a 12-byte field, decoded through HexFeatureValueBase's
 * decodeCharsetText.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object BatteryPackModelFeature : HexFeatureValueBase() {

    private val category: EnumFeatureCate = EnumFeatureCate.BATTERY

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.BATTERY_PACK_MODEL

    override val size: Int
        get() = 12
}
