package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object LightRippleIsOnAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.LIGHT_THEME
    override val detail = EnumFeatureInDetail.LIGHT_RIPPLE_IS_ON
    override val size = 2
}
