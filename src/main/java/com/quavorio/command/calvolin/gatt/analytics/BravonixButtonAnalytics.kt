package com.quavorio.command.calvolin.gatt.analytics

/**
 * Singleton decoder for BRAVONIX_BUTTON, with the same size of 2 as its siblings.
 */
object BravonixButtonAnalytics : IntFeatureDecoder() {

    private val category = EnumFeatureCate.BRAVONIX
    override val detail = EnumFeatureInDetail.BRAVONIX_BUTTON

    override val size = 2
}
