package com.quavorio.command.calvolin.gatt.analytics

/**
 * Charging status during playback.
 *
 * Value bytes: 1 byte
 */
object ChargingStatusAnalytics : FeatureReport<Int> {
    override val featureId = EnumPlayFeatID.CHARGING_STATUS
    override val byteLength = 1
    override fun decode(rawBytes: ByteArray): Int = rawBytes.readInt()
}
