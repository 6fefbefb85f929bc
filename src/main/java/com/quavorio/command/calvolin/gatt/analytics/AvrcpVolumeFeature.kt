package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object AvrcpVolumeFeature : IntFeatureDecoder() {
    private val category = EnumFeatureCate.BUTTON_KNOB_VOLUME
    override val detail = EnumFeatureInDetail.AVRCP_VOLUME
    override val size = 2
}
