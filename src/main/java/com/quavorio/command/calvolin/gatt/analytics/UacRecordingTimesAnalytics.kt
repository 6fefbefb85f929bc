/*
 * Singleton IntFeatureDecoder binding the UAC category's RECORDING_TIMES detail with size 2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object UacRecordingTimesAnalytics :IntFeatureDecoder(){

    private val category = EnumFeatureCate.UAC
    override val detail = EnumFeatureInDetail.RECORDING_TIMES

    override val size = 2
}
