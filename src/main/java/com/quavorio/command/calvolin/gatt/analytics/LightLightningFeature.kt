/*
 * Binds the LIGHT_LIGHTNING detail to the LIGHT_THEME category, with a two-byte size given to
 * IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Category    : [EnumFeatureCate.LIGHT_THEME]
 */
object LightLightningFeature : IntFeatureDecoder() {
    override val detail = EnumFeatureInDetail.LIGHT_LIGHTNING
    private val category = EnumFeatureCate.LIGHT_THEME
    override val size: Int = 2
}
