package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object KaraokeBassAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.KARAOKE
    override val detail = EnumFeatureInDetail.KARAOKE_BASS
    override val size = 2
}
