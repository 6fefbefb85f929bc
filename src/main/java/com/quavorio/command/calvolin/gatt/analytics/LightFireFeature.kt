/*
 * Declares the LIGHT_FIRE detail in the LIGHT_THEME category as a two-byte field for
 * IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object LightFireFeature : IntFeatureDecoder() {

    private val category: EnumFeatureCate = EnumFeatureCate.LIGHT_THEME

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.LIGHT_FIRE

    override val size: Int
        get() = 2
}
