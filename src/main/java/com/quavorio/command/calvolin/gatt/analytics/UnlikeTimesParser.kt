/*
 * Registers UNLIKE_TIMES with a two-byte size, so GeneralParser stores two value bytes after that
 * feature's id.
 */
package com.quavorio.command.calvolin.gatt.analytics

object UnlikeTimesParser : IntFeatureDecoder() {

    private val category = EnumFeatureCate.EFFECT_LAB_DJ_TONE
    private val feature = EnumFeatureInDetail.UNLIKE_TIMES
    private val payloadSize = 2

    override val detail: EnumFeatureInDetail
        get() = feature


    override val size: Int
        get() = payloadSize

}
