package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object MusicDaisyChainInAcAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.MUSIC
    override val detail = EnumFeatureInDetail.MUSIC_DAISY_CHAIN_IN_AC
    override val size = 2
}
