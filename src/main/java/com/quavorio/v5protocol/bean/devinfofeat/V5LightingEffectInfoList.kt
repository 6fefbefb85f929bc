package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The light effects the device offers: one byte an effect id.
 */
data class V5LightingEffectInfoList(val effectIds: List<Int>) : IV5Read {

    override val devFeatId = V5DevInfoFeatID.LightingEffectInfoList

    /**
     * The effects as items. The wire gives only the ids, so every other field keeps its empty
     * value: none active, colour 0, no custom colour, loop info 0.
     */
    val effectInfoList: List<V5LightingEffectInfoItem>
        get() = effectIds.map { V5LightingEffectInfoItem(it, isActive = false, colorId = 0, customColor = null, loopInfo = 0) }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray) = V5LightingEffectInfoList(payload.map { it.toInt() and 0xFF })
    }
}
