/*
 * Carries preset ids as a bare byte sequence with no count prefix, so the payload length gives the
 * number of ids. Bytes are read unsigned, so 0xFF becomes 255.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5GuitarPresetOnProductList(
    val presetIds: List<Int>,
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.GuitarPresetOnProductList

    override fun valuePayload(): ByteArray {
        return presetIds.map { it.toByte() }.toByteArray()
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5GuitarPresetOnProductList {
            return V5GuitarPresetOnProductList(payload.map { it.toInt().and(0xff) })
        }
    }
}
