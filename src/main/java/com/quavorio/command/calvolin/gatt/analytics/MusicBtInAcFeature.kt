/*
 * Binds the MUSIC_BT_IN_AC detail to the MUSIC category, with a two-byte size given to
 * IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Category    : [EnumFeatureCate.MUSIC]
 */
object MusicBtInAcFeature : IntFeatureDecoder() {
    override val detail = EnumFeatureInDetail.MUSIC_BT_IN_AC
    private val category = EnumFeatureCate.MUSIC
    override val size: Int = 2
}
