package com.quavorio.v5protocol.bean.devinfofeat

data class V5SmartEQ(val value: Int): IV5Write, IV5Read {

    override val devFeatId = V5DevInfoFeatID.SmartEQ

    // The state is carried in the highest bit of a single byte.
    override fun valuePayload(): ByteArray {
        return ByteArray(1) {
            // Any value other than 1 is sent as off.
            if (value == 1) 0x80.toByte() else 0x00.toByte()
        }
    }

    companion object{
        @V5Create
        fun fromPayload(payload: ByteArray): V5SmartEQ {
            // Only the top bit counts: 0x80 or 0xFF gives 1. An empty payload throws.
            return V5SmartEQ((payload[0].toUByte().toInt() shr 7) and 0x01)
        }
    }
}
