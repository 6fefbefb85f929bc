package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The light effects the device offers: one byte an effect id.
 */
data class V5LightingEffectInfoList(val effectIds: List<Int>) : IV5Read {

    override val devFeatId = V5DevInfoFeatID.LightingEffectInfoList

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray) = V5LightingEffectInfoList(payload.map { it.toInt() and 0xFF })
    }
}
