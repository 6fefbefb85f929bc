/*
 * Packs five on/off party and stereo flags into a single byte and reads them back, one flag per
 * bit from bit 7 down to bit 3. Bits 2 to 0 are left clear on write and ignored on read.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5PartyStatus(
    val bravonixPartyOn: Boolean,
    val bravonixStereoOn: Boolean,
    val twsStereoOn: Boolean,
    val longLastingStereoOn: Boolean,
    val airTouchStereoOn: Boolean,
) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.PartyStatus

    override fun valuePayload(): ByteArray {
        var value = 0
        // Example: party and TWS on give 0x80 or 0x20 = 0xA0, which toByte stores as -96.
        if (bravonixPartyOn) value = value or (1 shl 7)
        if (bravonixStereoOn) value = value or (1 shl 6)
        if (twsStereoOn) value = value or (1 shl 5)
        if (longLastingStereoOn) value = value or (1 shl 4)
        if (airTouchStereoOn) value = value or (1 shl 3)
        return byteArrayOf(value.toByte())
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PartyStatus {
            // An empty payload decodes as all flags off.
            if (payload.isEmpty()) return V5PartyStatus(false,
                false,
                false,
                false,
                false)

            // Masking with 0xFF undoes sign extension, so the shifts see the raw bits.
            val i = payload[0].toInt() and 0xFF
            return V5PartyStatus(
                ((i shr 7) and 0x01) == 1,
                ((i shr 6) and 0x01) == 1,
                ((i shr 5) and 0x01) == 1,
                ((i shr 4) and 0x01) == 1,
                ((i shr 3) and 0x01) == 1
            )
        }
    }
}
