/*
 * Decodes the VOCAL_LEVEL_17_TO_24 detail as an Int from two bytes, with byte order set by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object VocalLevel17To24 : IntFeatureDecoder() {
    private val category = EnumFeatureCate.VOCAL
    override val detail = EnumFeatureInDetail.VOCAL_LEVEL_17_TO_24
    override val size = 2
}
