/*
 * Declares the EQ_OFF detail in the EQ category as a two-byte field for IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object EqOffFeature : IntFeatureDecoder() {

    private val category: EnumFeatureCate = EnumFeatureCate.EQ

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.EQ_OFF

    override val size: Int
        get() = 2
}
