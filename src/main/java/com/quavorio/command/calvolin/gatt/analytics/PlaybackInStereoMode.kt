/*
 * Decodes the PLAYBACK_IN_STEREO_MODE detail as an Int from two bytes, with byte order set by
 * isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object PlaybackInStereoMode : IntFeatureDecoder() {
    private val category = EnumFeatureCate.TWS
    override val detail = EnumFeatureInDetail.PLAYBACK_IN_STEREO_MODE
    override val size = 2
}
