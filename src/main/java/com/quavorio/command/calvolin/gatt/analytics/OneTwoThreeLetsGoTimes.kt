/*
 * Decodes the ONE_TWO_THREE_LETS_GO_TIMES detail as an Int from two bytes, with byte order set by
 * isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object OneTwoThreeLetsGoTimes : IntFeatureDecoder() {
    private val category = EnumFeatureCate.EFFECT_LAB_DJ_TONE
    override val detail = EnumFeatureInDetail.ONE_TWO_THREE_LETS_GO_TIMES
    override val size = 2
}
