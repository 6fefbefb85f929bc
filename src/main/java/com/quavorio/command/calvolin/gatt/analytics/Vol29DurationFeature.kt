/*
 * Declares the VOL29_DURATION detail in the BUTTON_KNOB_VOLUME category as a two-byte field for
 * IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object Vol29DurationFeature : IntFeatureDecoder() {

    private val category: EnumFeatureCate = EnumFeatureCate.BUTTON_KNOB_VOLUME

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.VOL29_DURATION

    override val size: Int
        get() = 2
}
