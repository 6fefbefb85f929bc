/*
 * Decodes the LIGHT_CUSTOM detail as an Int from two bytes, with byte order set by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object LightCustom : IntFeatureDecoder() {
    private val category = EnumFeatureCate.LIGHT_THEME
    override val detail = EnumFeatureInDetail.LIGHT_CUSTOM
    override val size = 2
}
