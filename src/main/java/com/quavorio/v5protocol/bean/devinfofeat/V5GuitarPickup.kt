/*
 * Pairs a channel number with a pickup type, each encoded as one byte in that order.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5GuitarPickup(val chNum: V5ChannelNumber, val type: PickupTypeEnum) : IV5Write {
    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5GuitarPickup {
            // Each byte is matched to an enum entry by its value; an unknown byte makes !! throw,
            // and a payload shorter than two bytes throws an index error.
            val chNum = V5ChannelNumber.entries.firstOrNull { it.value == payload[0] }!!
            val type = PickupTypeEnum.entries.firstOrNull { it.value == payload[1] }!!
            return V5GuitarPickup(chNum, type)
        }
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.GuitarPickup

    override fun valuePayload(): ByteArray {
        return byteArrayOf(
            chNum.value,
            type.value
        )
    }
}
