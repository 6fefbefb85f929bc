/*
 * Binds the GUITAR detail to the KARAOKE category, with a two-byte size given to
 * IntFeatureDecoder.
 */
package com.quavorio.command.calvolin.gatt.analytics

/**
 * Category    : [EnumFeatureCate.KARAOKE]
 */
object GuitarFeature : IntFeatureDecoder() {
    override val detail = EnumFeatureInDetail.GUITAR
    private val category = EnumFeatureCate.KARAOKE
    override val size: Int = 2
}
