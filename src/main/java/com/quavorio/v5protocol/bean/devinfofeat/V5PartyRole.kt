package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The device's role in a party, one byte holding a PartyRoleEnum value.
 */
data class V5PartyRole(val role: PartyRoleEnum) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.PartyRole

    override fun valuePayload() = byteArrayOf(role.value)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PartyRole {
            // A code with no entry reads as Normal.
            val role = PartyRoleEnum.entries.firstOrNull { it.value == payload[0] } ?: PartyRoleEnum.Normal
            return V5PartyRole(role)
        }
    }
}
