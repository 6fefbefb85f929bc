package com.quavorio.command.calvolin.gatt.analytics

/**
 * getSize of 2 makes GeneralParser consume two value bytes for EQ_BASS_BOOST_2.
 */
object EqBassBoost2Parser : IntFeatureDecoder() {

    private val category = EnumFeatureCate.EQ
    private val feature = EnumFeatureInDetail.EQ_BASS_BOOST_2
    private val payloadSize = 2

    override fun getDetail(): EnumFeatureInDetail {
        return feature
    }


    override fun getSize(): Int {
        return payloadSize
    }

}
