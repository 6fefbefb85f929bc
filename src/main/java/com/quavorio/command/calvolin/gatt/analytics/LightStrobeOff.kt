/*
 * Decodes the LIGHT_STROBE_OFF detail as an Int from two bytes, with byte order set by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object LightStrobeOff : IntFeatureDecoder() {
    private val category = EnumFeatureCate.LIGHT_THEME
    override val detail = EnumFeatureInDetail.LIGHT_STROBE_OFF
    override val size = 2
}
