package com.quavorio.command.calvolin.gatt.analytics

/**
 * Bravonix receiver duration.
 *
 * - Category    : [EnumFeatureCate.BRAVONIX]
 */
object BravonixReceiverDurationFeature : IntFeatureDecoder() {
    override val detail = EnumFeatureInDetail.BRAVONIX_RECEIVER_DURATION
    /**
     * BRAVONIX is category byte 0x0A; the duration value spans two bytes.
     */
    private val category = EnumFeatureCate.BRAVONIX
    override val size: Int = 2
}
