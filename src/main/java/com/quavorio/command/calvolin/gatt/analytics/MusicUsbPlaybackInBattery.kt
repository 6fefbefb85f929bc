/*
 * Decodes the MUSIC_USB_PLAYBACK_IN_BATTERY detail as an Int from two bytes, with byte order set
 * by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object MusicUsbPlaybackInBattery : IntFeatureDecoder() {
    private val category = EnumFeatureCate.MUSIC
    override val detail = EnumFeatureInDetail.MUSIC_USB_PLAYBACK_IN_BATTERY
    override val size = 2
}
