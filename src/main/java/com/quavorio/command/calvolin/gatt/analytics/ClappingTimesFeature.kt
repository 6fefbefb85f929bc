/*
 * Binds the CLAPPING_TIMES detail to the EFFECT_LAB_DJ_TONE category, with a two-byte size given
 * to IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Category    : [EnumFeatureCate.EFFECT_LAB_DJ_TONE]
 */
object ClappingTimesFeature : IntFeatureDecoder() {
    override val detail = EnumFeatureInDetail.CLAPPING_TIMES
    private val category = EnumFeatureCate.EFFECT_LAB_DJ_TONE
    override val size: Int = 2
}
