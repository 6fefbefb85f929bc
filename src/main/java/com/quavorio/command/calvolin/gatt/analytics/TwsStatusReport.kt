package com.quavorio.command.calvolin.gatt.analytics

/**
 * TWS connection status during playback.
 *
 * Value bytes: 1 byte
 */
object TwsStatusReport : FeatureReport<Int> {
    override val featureId = EnumPlayFeatID.TWS_STATUS
    override val byteLength = 1
    override fun decode(rawBytes: ByteArray): Int = rawBytes.readInt()
}
