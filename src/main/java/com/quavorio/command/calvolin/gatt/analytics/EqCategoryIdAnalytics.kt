package com.quavorio.command.calvolin.gatt.analytics

/**
 * EQ category ID during playback.
 *
 * Value bytes: 1 byte
 */
object EqCategoryIdAnalytics : FeatureReport<Int> {
    override val featureId = EnumPlayFeatID.EQ_CATEGORY_ID
    override val byteLength = 1
    override fun decode(rawBytes: ByteArray): Int = rawBytes.readInt()
}
