package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object MusicBtInBatteryAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.MUSIC
    override val detail = EnumFeatureInDetail.MUSIC_BT_IN_BATTERY
    override val size = 2
}
