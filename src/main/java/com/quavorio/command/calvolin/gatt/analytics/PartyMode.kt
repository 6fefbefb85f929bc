/*
 * Decodes the PARTY_MODE detail as an Int from two bytes, with byte order set by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object PartyMode : IntFeatureDecoder() {
    private val category = EnumFeatureCate.TWS
    override val detail = EnumFeatureInDetail.PARTY_MODE
    override val size = 2
}
