package com.quavorio.command.calvolin.gatt.analytics

/**
 * A size of 2 makes GeneralParser consume two value bytes for EQ_BASS_BOOST_2.
 */
object EqBassBoost2Parser : IntFeatureDecoder() {

    private val category = EnumFeatureCate.EQ
    private val feature = EnumFeatureInDetail.EQ_BASS_BOOST_2
    private val payloadSize = 2

    override val detail: EnumFeatureInDetail
        get() = feature


    override val size: Int
        get() = payloadSize

}
