package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object PlaybackInPartyModeAsPrimaryAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.TWS
    override val detail = EnumFeatureInDetail.PLAYBACK_IN_PARTY_MODE_AS_PRIMARY
    override val size = 2
}
