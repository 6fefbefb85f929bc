/*
 * Decodes the VOCAL_LEVEL_0 detail as an Int from two bytes, with byte order set by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object VocalLevel0 : IntFeatureDecoder() {
    private val category = EnumFeatureCate.VOCAL
    override val detail = EnumFeatureInDetail.VOCAL_LEVEL_0
    override val size = 2
}
