package com.quavorio.command.calvolin.gatt.analytics

/**
 * getSize of 2 makes GeneralParser consume two value bytes for LIGHT_CROSS.
 */
object LightCrossParser : IntFeatureDecoder() {

    private val category = EnumFeatureCate.LIGHT_THEME
    private val feature = EnumFeatureInDetail.LIGHT_CROSS
    private val payloadSize = 2

    override fun getDetail(): EnumFeatureInDetail {
        return feature
    }


    override fun getSize(): Int {
        return payloadSize
    }

}
