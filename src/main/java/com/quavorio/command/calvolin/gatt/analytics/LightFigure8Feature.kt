/*
 * Declares the LIGHT_FIGURE_8 detail in the LIGHT_THEME category as a two-byte field for
 * IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object LightFigure8Feature : IntFeatureDecoder() {

    private val category: EnumFeatureCate = EnumFeatureCate.LIGHT_THEME

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.LIGHT_FIGURE_8

    override val size: Int
        get() = 2
}
