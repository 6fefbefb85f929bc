/*
 * Reports the SOURCE play feature: PlayParser cuts one byte for it, and decode returns
 * rawBytes.readInt().
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object SourceFeatParser : FeatureReport<Int> {

    override val featureId: EnumPlayFeatID
        get() = EnumPlayFeatID.SOURCE

    override val byteLength: Int
        get() = 1

    override fun decode(rawBytes: ByteArray): Int {
        return rawBytes.readInt()
    }
}
