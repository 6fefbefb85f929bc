/*
 * Declares the LIGHT_TRIM detail in the LIGHT_THEME category as a two-byte field for
 * IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object LightTrimFeature : IntFeatureDecoder() {

    private val category: EnumFeatureCate = EnumFeatureCate.LIGHT_THEME

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.LIGHT_TRIM

    override val size: Int
        get() = 2
}
