package com.quavorio.command.calvolin.gatt.analytics

/**
 * Music playback in AUX-in mode on battery power.
 *
 * Category    : [EnumFeatureCate.MUSIC]
 */
object MusicAuxInBatteryFeature : IntFeatureDecoder() {
    override val detail = EnumFeatureInDetail.MUSIC_AUX_IN_BATTERY
    /**
     * MUSIC is category command byte 0x04; the value spans two bytes.
     */
    private val category = EnumFeatureCate.MUSIC
    override val size: Int = 2
}
