/*
 * Carries a PresetOperation as a write feature. Both encoding and decoding are left to
 * PresetOperation, so this class adds only the feature id.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5GuitarPresetOperation(
    val data: PresetOperation,
) : IV5Write {
    override val devFeatId = V5DevInfoFeatID.GuitarPresetOperation

    override fun valuePayload(): ByteArray {
        return data.valuePayload()
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5GuitarPresetOperation {
            return V5GuitarPresetOperation(
                PresetOperation.fromPayload(payload)
            )
        }
    }
}
