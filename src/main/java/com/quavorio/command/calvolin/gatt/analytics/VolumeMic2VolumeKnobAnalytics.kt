/*
 * Singleton IntFeatureDecoder binding the BUTTON_KNOB_VOLUME category's MIC_2_VOLUME_KNOB detail
 * with size 2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object VolumeMic2VolumeKnobAnalytics :IntFeatureDecoder(){

    private val category = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val detail = EnumFeatureInDetail.MIC_2_VOLUME_KNOB

    override val size = 2
}
