package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object StereoModeAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.TWS
    override val detail = EnumFeatureInDetail.STEREO_MODE
    override val size = 2
}
