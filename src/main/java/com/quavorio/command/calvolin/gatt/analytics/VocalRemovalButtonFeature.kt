/*
 * Declares the VOCAL_REMOVAL_BUTTON detail in the BUTTON_KNOB_VOLUME category as a two-byte field
 * for IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object VocalRemovalButtonFeature : IntFeatureDecoder() {

    private val category: EnumFeatureCate = EnumFeatureCate.BUTTON_KNOB_VOLUME

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.VOCAL_REMOVAL_BUTTON

    override val size: Int
        get() = 2
}
