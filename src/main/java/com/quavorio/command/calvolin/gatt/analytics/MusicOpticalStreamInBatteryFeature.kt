package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object MusicOpticalStreamInBatteryFeature : IntFeatureDecoder() {
    private val category = EnumFeatureCate.MUSIC
    override val detail = EnumFeatureInDetail.MUSIC_OPTICAL_STREAM_IN_BATTERY
    override val size = 2
}
