package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object LightRippleIsOffAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.LIGHT_THEME
    override val detail = EnumFeatureInDetail.LIGHT_RIPPLE_IS_OFF
    override val size = 2
}
