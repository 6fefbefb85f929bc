/*
 * Binds the LIGHT_LONG_PRESS_BUTTON detail to the BUTTON_KNOB_VOLUME category, with a two-byte
 * size given to the IntFeatureDecoder base class.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Light button long-press counter.
 *
 * - Category    : [EnumFeatureCate.BUTTON_KNOB_VOLUME]
 */
object LightLongPressButtonFeature : IntFeatureDecoder() {
    override val detail: EnumFeatureInDetail = EnumFeatureInDetail.LIGHT_LONG_PRESS_BUTTON
    private val category: EnumFeatureCate = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val size: Int = 2
}
