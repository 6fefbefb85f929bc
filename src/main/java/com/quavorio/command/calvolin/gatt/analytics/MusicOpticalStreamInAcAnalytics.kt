package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object MusicOpticalStreamInAcAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.MUSIC
    override val detail = EnumFeatureInDetail.MUSIC_OPTICAL_STREAM_IN_AC
    override val size = 2
}
