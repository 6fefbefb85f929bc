package com.quavorio.command.calvolin.gatt.analytics

/**
 * Decodes one feature of a play record: [byteLength] value bytes follow the feature's id byte.
 */
interface FeatureReport<T> {
    val featureId: EnumPlayFeatID
    val byteLength: Int
    fun decode(rawBytes: ByteArray): T
}
