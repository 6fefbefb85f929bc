/*
 * Declares the POPULAR_VOL_LEVEL_MIC2 detail in the KARAOKE category as a two-byte field for
 * IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object PopularVolLevelMic2Feature : IntFeatureDecoder() {

    private val category: EnumFeatureCate = EnumFeatureCate.KARAOKE

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.POPULAR_VOL_LEVEL_MIC2

    override val size: Int
        get() = 2
}
