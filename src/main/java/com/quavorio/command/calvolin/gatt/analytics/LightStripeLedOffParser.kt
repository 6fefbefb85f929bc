package com.quavorio.command.calvolin.gatt.analytics

/**
 * GeneralParser consumes two value bytes after the LIGHT_STRIPE_LED_OFF id byte.
 */
object LightStripeLedOffParser : IntFeatureDecoder() {

    private val category = EnumFeatureCate.LIGHT_THEME
    private val feature = EnumFeatureInDetail.LIGHT_STRIPE_LED_OFF
    private val payloadSize = 2

    override fun getDetail(): EnumFeatureInDetail {
        return feature
    }


    override fun getSize(): Int {
        return payloadSize
    }

}
