/*
 * Decodes the EQ_CHILL_LEVEL detail as an Int from two bytes, with byte order set by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object EqChillLevel : IntFeatureDecoder() {
    private val category = EnumFeatureCate.EQ
    override val detail = EnumFeatureInDetail.EQ_CHILL_LEVEL
    override val size = 2
}
