package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object GuitarAltReport : IntFeatureDecoder() {
    private val category = EnumFeatureCate.KARAOKE
    override val detail = EnumFeatureInDetail.GUITAR_ALT
    override val size = 2
}
