/*
 * Decodes the EQ_MOVIES_LEVEL detail as an Int from two bytes, with byte order set by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object EqMoviesLevel : IntFeatureDecoder() {
    private val category = EnumFeatureCate.EQ
    override val detail = EnumFeatureInDetail.EQ_MOVIES_LEVEL
    override val size = 2
}
