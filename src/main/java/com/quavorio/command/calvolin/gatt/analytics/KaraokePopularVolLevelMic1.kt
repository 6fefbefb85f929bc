/*
 * Decodes the karaoke POPULAR_VOL_LEVEL_MIC1 detail as an Int from two bytes, with byte order set
 * by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object KaraokePopularVolLevelMic1 : IntFeatureDecoder() {
    private val category = EnumFeatureCate.KARAOKE
    override val detail = EnumFeatureInDetail.POPULAR_VOL_LEVEL_MIC1
    override val size = 2
}
