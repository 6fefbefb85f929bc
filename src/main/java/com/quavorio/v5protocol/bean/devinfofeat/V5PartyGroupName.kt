package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The party group name, a fixed 16-byte UTF-8 field; unused trailing bytes are zero.
 */
data class V5PartyGroupName(val partyGroupName: String) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.PartyGroupName

    override fun valuePayload(): ByteArray {
        // Longer names are cut to the field size; shorter ones are padded with zero bytes.
        val bytes = partyGroupName.toByteArray(Charsets.UTF_8)
        var cut = minOf(bytes.size, NAME_BYTE_LENGTH)
        while (cut in 1 until bytes.size && (bytes[cut].toInt() and 0xC0) == 0x80) cut--
        return bytes.copyOf(cut).copyOf(NAME_BYTE_LENGTH)
    }

    companion object {
        const val NAME_BYTE_LENGTH = 16

        @V5Create
        fun fromPayload(payload: ByteArray): V5PartyGroupName {
            // The zero padding is dropped.
            val end = payload.indexOf(0.toByte()).let { if (it < 0) payload.size else it }
            return V5PartyGroupName(String(payload, 0, end, Charsets.UTF_8))
        }
    }
}
