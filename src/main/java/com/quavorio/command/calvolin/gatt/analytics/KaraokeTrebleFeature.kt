package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object KaraokeTrebleFeature : IntFeatureDecoder() {
    private val category = EnumFeatureCate.KARAOKE
    override val detail = EnumFeatureInDetail.KARAOKE_TREBLE
    override val size = 2
}
