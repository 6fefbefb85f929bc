/*
 * Builds command 0x33 from a PLLightInfo. After a leading 0x00 byte, each non-null field becomes a
 * type, length and value record in a fixed order, so a null field leaves that setting out of the
 * request.
 */
package com.quavorio.command.partylight

import com.quavorio.command.common.GeneralGattCommand

class ReqSetLightInfo(
    data: PLLightInfo,
) : GeneralGattCommand() {
    init {
        this.commandID = 0x33.toByte()
        this.responseCommandIDs.add(0x00.toByte())
        val payload = mutableListOf<Byte>()
        payload.add(0x00.toByte())
        data.pattern?.let {
            payload.add(0x31.toByte())
            payload.add(1.toByte())
            payload.add(it.id)
        }
        data.color?.let {
            // Color is sent as three bytes taken from the low 24 bits of the Int; for example,
            // 0xFF8000 gives FF 80 00, and any higher byte is dropped.
            payload.add(0x32.toByte())
            payload.add(3.toByte())
            val bytes = it
            payload.add(((bytes shr 16) and 0xff).toByte())
            payload.add(((bytes shr 8) and 0xff).toByte())
            payload.add((bytes and 0xff).toByte())
        }
        data.patternLooping?.let {
            payload.add(0x36.toByte())
            payload.add(1.toByte())
            payload.add(it.id)
        }
        data.brightness?.let {
            payload.add(0x45.toByte())
            payload.add(1.toByte())
            payload.add(it.toByte())
        }
        data.speed?.let {
            payload.add(0x46.toByte())
            payload.add(1.toByte())
            payload.add(it.toByte())
        }
        // hexValue must have at least four characters. Each pair must parse as a hex byte (00
        // to FF), otherwise this throws.
        data.hexValue?.let {
            // Only the first four characters are sent; for example, "0A1B" becomes 0A 1B.
            payload.add(0x47.toByte())
            payload.add(2.toByte())
            payload.add(it.substring(0, 2).toInt(radix = 16).toByte())
            payload.add(it.substring(2, 4).toInt(radix = 16).toByte())
        }
        data.soundDetection?.let {
            payload.add(0x49.toByte())
            payload.add(1.toByte())
            payload.add(it.id)
        }
        this.payload = payload.toByteArray()
    }
}
