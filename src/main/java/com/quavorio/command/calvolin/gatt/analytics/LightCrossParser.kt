package com.quavorio.command.calvolin.gatt.analytics

/**
 * A size of 2 makes GeneralParser consume two value bytes for LIGHT_CROSS.
 */
object LightCrossParser : IntFeatureDecoder() {

    private val category = EnumFeatureCate.LIGHT_THEME
    private val feature = EnumFeatureInDetail.LIGHT_CROSS
    private val payloadSize = 2

    override val detail: EnumFeatureInDetail
        get() = feature


    override val size: Int
        get() = payloadSize

}
