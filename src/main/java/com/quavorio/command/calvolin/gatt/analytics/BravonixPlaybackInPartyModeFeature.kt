package com.quavorio.command.calvolin.gatt.analytics

/**
 * Category    : [EnumFeatureCate.BRAVONIX]
 */
object BravonixPlaybackInPartyModeFeature : IntFeatureDecoder() {
    override val detail = EnumFeatureInDetail.BRAVONIX_PLAYBACK_IN_PARTY_MODE
    /**
     * BRAVONIX is category command byte 0x0A; the value spans two bytes.
     */
    private val category = EnumFeatureCate.BRAVONIX
    override val size: Int = 2
}
