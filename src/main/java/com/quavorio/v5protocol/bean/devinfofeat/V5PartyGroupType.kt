package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The kind of group the device is in; one byte.
 */
data class V5PartyGroupType(val type: V5PartyGroupTypeEnum) : IV5WriteRead {

    override val devFeatId = V5DevInfoFeatID.PartyGroupType

    override fun valuePayload() = byteArrayOf(type.value)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PartyGroupType? =
            V5PartyGroupTypeEnum.entries.firstOrNull { it.value == payload.firstOrNull() }?.let { V5PartyGroupType(it) }
    }
}
