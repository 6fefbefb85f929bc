/*
 * Declares the EQ_VOCAL_LEVEL detail in the EQ category as a two-byte field for IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object EqVocalLevelFeature : IntFeatureDecoder() {

    private val category: EnumFeatureCate = EnumFeatureCate.EQ

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.EQ_VOCAL_LEVEL

    override val size: Int
        get() = 2
}
