/*
 * Singleton IntFeatureDecoder binding the KARAOKE category's GUITAR_DURATION detail with a size of
 * 2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object KaraokeGuitarDurationAnalytics : IntFeatureDecoder(){

    private val category = EnumFeatureCate.KARAOKE
    override val detail = EnumFeatureInDetail.GUITAR_DURATION

    override val size = 2
}
