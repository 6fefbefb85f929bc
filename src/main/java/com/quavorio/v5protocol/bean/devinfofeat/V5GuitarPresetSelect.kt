/*
 * Encodes a preset selection as two bytes, the channel then the preset id, and decodes that same
 * layout.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5GuitarPresetSelect(
    val chNum: V5ChannelNumber,
    val presetId: Int,
) : IV5Write {
    override val devFeatId = V5DevInfoFeatID.GuitarPresetSelect

    override fun valuePayload(): ByteArray {
        return byteArrayOf(
            chNum.value,
            presetId.toByte()
        )
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5GuitarPresetSelect {
            return V5GuitarPresetSelect(
                V5ChannelNumber.entries.firstOrNull { it.value == payload[0] }!!,
                payload[1].toInt()
            )
        }
    }
}
