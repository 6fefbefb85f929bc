/*
 * Wraps one V5BravonixModeEnum value as a one-byte device feature that is written and read.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The device's Bravonix mode; one byte.
 */
data class V5BravonixMode(val mode: V5BravonixModeEnum) : IV5WriteRead {

    override val devFeatId = V5DevInfoFeatID.BravonixMode

    override fun valuePayload() = byteArrayOf(mode.value)

    companion object {
        // An unknown or missing first byte gives null.
        @V5Create
        fun fromPayload(payload: ByteArray): V5BravonixMode? =
            V5BravonixModeEnum.entries.firstOrNull { it.value == payload.firstOrNull() }?.let { V5BravonixMode(it) }
    }
}
