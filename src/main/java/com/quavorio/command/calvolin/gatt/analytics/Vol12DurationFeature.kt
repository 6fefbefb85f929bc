/*
 * Binds the VOL12_DURATION detail to the BUTTON_KNOB_VOLUME category, with a two-byte size given
 * to IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Category    : [EnumFeatureCate.BUTTON_KNOB_VOLUME]
 */
object Vol12DurationFeature : IntFeatureDecoder() {
    override val detail = EnumFeatureInDetail.VOL12_DURATION
    private val category = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val size: Int = 2
}
