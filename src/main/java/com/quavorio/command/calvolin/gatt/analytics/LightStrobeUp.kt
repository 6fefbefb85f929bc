/*
 * Decodes the LIGHT_STROBE_UP detail as an Int from two bytes, with byte order set by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object LightStrobeUp : IntFeatureDecoder() {
    private val category = EnumFeatureCate.LIGHT_THEME
    override val detail = EnumFeatureInDetail.LIGHT_STROBE_UP
    override val size = 2
}
