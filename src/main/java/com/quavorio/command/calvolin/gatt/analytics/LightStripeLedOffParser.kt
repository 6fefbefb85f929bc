/*
 * Registers LIGHT_STRIPE_LED_OFF with a two-byte size, so GeneralParser stores two value bytes
 * after that feature's id.
 */
package com.quavorio.command.calvolin.gatt.analytics

object LightStripeLedOffParser : IntFeatureDecoder() {

    private val category = EnumFeatureCate.LIGHT_THEME
    private val feature = EnumFeatureInDetail.LIGHT_STRIPE_LED_OFF
    private val payloadSize = 2

    override val detail: EnumFeatureInDetail
        get() = feature


    override val size: Int
        get() = payloadSize

}
