/*
 * Singleton IntFeatureDecoder binding the UAC category's RECORDING_DURATION detail with a size of
 * 2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object UacRecordingDurationAnalytics: IntFeatureDecoder() {

    private val category = EnumFeatureCate.UAC
    override val detail = EnumFeatureInDetail.RECORDING_DURATION

    override val size = 2
}
