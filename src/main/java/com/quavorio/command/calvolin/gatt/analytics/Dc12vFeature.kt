/*
 * Binds the DC_12V detail to the CHARGE category, with a two-byte size given to IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Category    : [EnumFeatureCate.CHARGE]
 */
object Dc12vFeature : IntFeatureDecoder() {
    override val detail = EnumFeatureInDetail.DC_12V
    private val category = EnumFeatureCate.CHARGE
    override val size: Int = 2
}
