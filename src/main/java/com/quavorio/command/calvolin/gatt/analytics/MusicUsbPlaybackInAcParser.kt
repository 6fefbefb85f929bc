/*
 * Registers MUSIC_USB_PLAYBACK_IN_AC with a two-byte size, so GeneralParser stores two value bytes
 * after that feature's id.
 */
package com.quavorio.command.calvolin.gatt.analytics

object MusicUsbPlaybackInAcParser : IntFeatureDecoder() {

    private val category = EnumFeatureCate.MUSIC
    private val feature = EnumFeatureInDetail.MUSIC_USB_PLAYBACK_IN_AC
    private val payloadSize = 2

    override val detail: EnumFeatureInDetail
        get() = feature


    override val size: Int
        get() = payloadSize

}
