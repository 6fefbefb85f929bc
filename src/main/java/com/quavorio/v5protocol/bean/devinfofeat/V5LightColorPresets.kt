/*
 * Light color preset ID sent as one byte.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5LightColorPresets(
    val presetId: Int
) : IV5Write, IV5Read {
    override val devFeatId = V5DevInfoFeatID.LightColorPresets
    override fun valuePayload() = byteArrayOf(presetId.toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LightColorPresets {
            // Signed toInt means a written 128 reads back as -128, and an empty payload throws.
            return V5LightColorPresets(payload[0].toInt())
        }
    }
}
