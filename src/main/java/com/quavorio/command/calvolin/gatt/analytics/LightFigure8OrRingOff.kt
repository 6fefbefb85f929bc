/*
 * Decodes the LIGHT_FIGURE_8_OR_RING_OFF detail as an Int from two bytes, with byte order set by
 * isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object LightFigure8OrRingOff : IntFeatureDecoder() {
    private val category = EnumFeatureCate.LIGHT_THEME
    override val detail = EnumFeatureInDetail.LIGHT_FIGURE_8_OR_RING_OFF
    override val size = 2
}
