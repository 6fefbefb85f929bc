/*
 * Wraps a PresetSlotInfo as a device-info feature; encoding and decoding pass straight through to
 * PresetSlotInfo's own valuePayload and fromPayload.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5GuitarPresetSlotInfo(
    val data: PresetSlotInfo
) : IV5Write {
    override val devFeatId = V5DevInfoFeatID.GuitarPresetSlotInfo
    override fun valuePayload() = data.valuePayload()

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5GuitarPresetSlotInfo {
            return V5GuitarPresetSlotInfo(PresetSlotInfo.fromPayload(payload))
        }
    }
}
