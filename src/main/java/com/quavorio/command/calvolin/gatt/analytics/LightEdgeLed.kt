/*
 * Decodes the LIGHT_EDGE_LED detail as an Int from two bytes, with byte order set by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object LightEdgeLed : IntFeatureDecoder() {
    private val category = EnumFeatureCate.LIGHT_THEME
    override val detail = EnumFeatureInDetail.LIGHT_EDGE_LED
    override val size = 2
}
