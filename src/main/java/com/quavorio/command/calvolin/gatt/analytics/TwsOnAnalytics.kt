package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object TwsOnAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.TWS
    override val detail = EnumFeatureInDetail.TWS_ON
    override val size = 2
}
