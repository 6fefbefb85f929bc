/*
 * Singleton IntFeatureDecoder binding the BUTTON_KNOB_VOLUME category's LIGHT_KNOB detail with a
 * size of 2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object VolumeLightKnobAnalytics :IntFeatureDecoder(){

    private val category = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val detail = EnumFeatureInDetail.LIGHT_KNOB

    override val size = 2
}
