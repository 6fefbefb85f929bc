package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object KaraokeEchoFeature : IntFeatureDecoder() {
    private val category = EnumFeatureCate.KARAOKE
    override val detail = EnumFeatureInDetail.KARAOKE_ECHO
    override val size = 2
}
