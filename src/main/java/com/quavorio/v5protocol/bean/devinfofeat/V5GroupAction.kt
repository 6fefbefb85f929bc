/*
 * Encodes the party-group create flag as one byte: 1 for create, 0 otherwise.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5GroupAction(val isCreate: Boolean) : IV5WriteRead {
    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5GroupAction {
            // Only a first byte of exactly 1 means create; an empty payload throws.
            return V5GroupAction(payload[0] == 1.toByte())
        }
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.PartyGroupAction

    override fun valuePayload(): ByteArray {
        return byteArrayOf(if (isCreate) 1 else 0)
    }
}
