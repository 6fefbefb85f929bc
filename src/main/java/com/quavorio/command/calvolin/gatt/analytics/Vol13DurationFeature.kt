/*
 * Binds the VOL13_DURATION detail to the BUTTON_KNOB_VOLUME category, overriding size with two
 * bytes for the IntFeatureDecoder base class.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Vol13 duration.
 *
 * - Category    : [EnumFeatureCate.BUTTON_KNOB_VOLUME]
 */
object Vol13DurationFeature : IntFeatureDecoder() {
    override val detail: EnumFeatureInDetail = EnumFeatureInDetail.VOL13_DURATION
    private val category: EnumFeatureCate = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val size: Int = 2
}
