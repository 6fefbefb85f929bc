package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Asks for the detail of one guitar preset; the payload is just the preset id byte.
 */
data class V5GuitarPresetInfoQuery(
    val presetId: Int,
) : IV5Write {
    override val devFeatId = V5DevInfoFeatID.GuitarPresetInfoQuery

    override fun valuePayload(): ByteArray = byteArrayOf(presetId.toByte())
}
