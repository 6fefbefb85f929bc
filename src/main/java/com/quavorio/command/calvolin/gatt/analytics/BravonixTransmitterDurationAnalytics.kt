package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object BravonixTransmitterDurationAnalytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.BRAVONIX
    override val detail = EnumFeatureInDetail.BRAVONIX_TRANSMITTER_DURATION
    override val size = 2
}
