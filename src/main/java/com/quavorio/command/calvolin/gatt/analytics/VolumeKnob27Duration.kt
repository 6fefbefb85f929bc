/*
 * Decodes the VOL27_DURATION detail as an Int from two bytes, with byte order set by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object VolumeKnob27Duration : IntFeatureDecoder() {
    private val category = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val detail = EnumFeatureInDetail.VOL27_DURATION
    override val size = 2
}
