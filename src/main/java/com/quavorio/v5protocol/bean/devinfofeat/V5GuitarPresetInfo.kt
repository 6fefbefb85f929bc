/*
 * Wraps one PresetDetailInfo and leaves all payload parsing to PresetDetailInfo.fromPayload.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5GuitarPresetInfo(
    val info: PresetDetailInfo,
) : IV5Payload {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.GuitarPresetInfo

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5GuitarPresetInfo {
            return V5GuitarPresetInfo(
                PresetDetailInfo.fromPayload(payload)
            )
        }
    }

}
