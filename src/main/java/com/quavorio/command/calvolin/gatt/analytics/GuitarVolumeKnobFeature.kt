/*
 * Binds the GUITAR_VOLUME_KNOB detail to the BUTTON_KNOB_VOLUME category, with a two-byte size
 * given to IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Category    : [EnumFeatureCate.BUTTON_KNOB_VOLUME]
 */
object GuitarVolumeKnobFeature : IntFeatureDecoder() {
    override val detail = EnumFeatureInDetail.GUITAR_VOLUME_KNOB
    private val category = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val size: Int = 2
}
