/*
 * Declares the VOCAL_LEVEL_9_TO_16 detail in the VOCAL category as a two-byte field for
 * IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object VocalLevel9To16Feature : IntFeatureDecoder() {

    private val category: EnumFeatureCate = EnumFeatureCate.VOCAL

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.VOCAL_LEVEL_9_TO_16

    override val size: Int
        get() = 2
}
