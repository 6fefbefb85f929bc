package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object MusicPlaybackInAcFeature : IntFeatureDecoder() {
    private val category = EnumFeatureCate.MUSIC
    override val detail = EnumFeatureInDetail.MUSIC_PLAYBACK_IN_AC
    override val size = 2
}
