package com.quavorio.command.calvolin.gatt.analytics

/**
 * A size of 2 makes GeneralParser consume two value bytes after this feature's id.
 */
object PlaybackInPartyModeAsSecondaryParser : IntFeatureDecoder() {

    private val category = EnumFeatureCate.TWS
    private val feature = EnumFeatureInDetail.PLAYBACK_IN_PARTY_MODE_AS_SECONDARY
    private val payloadSize = 2

    override val detail: EnumFeatureInDetail
        get() = feature


    override val size: Int
        get() = payloadSize

}
