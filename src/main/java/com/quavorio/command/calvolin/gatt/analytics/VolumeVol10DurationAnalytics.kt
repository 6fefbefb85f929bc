/*
 * Singleton IntFeatureDecoder binding the BUTTON_KNOB_VOLUME category's VOL10_DURATION detail with
 * a size of 2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object VolumeVol10DurationAnalytics :IntFeatureDecoder(){

    private val category = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val detail = EnumFeatureInDetail.VOL10_DURATION

    override val size = 2
}
