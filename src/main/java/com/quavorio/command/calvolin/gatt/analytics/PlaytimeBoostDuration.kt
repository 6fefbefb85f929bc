/*
 * Decodes the PLAYTIME_BOOST_DURATION detail as an Int from two bytes, with byte order set by
 * isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object PlaytimeBoostDuration : IntFeatureDecoder() {
    private val category = EnumFeatureCate.MUSIC
    override val detail = EnumFeatureInDetail.PLAYTIME_BOOST_DURATION
    override val size = 2
}
