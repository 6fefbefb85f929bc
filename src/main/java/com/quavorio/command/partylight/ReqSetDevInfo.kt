/*
 * Encodes the non-null mode and switch fields of a PLDevInfo as command 0x13. The payload is a
 * leading 0x00 byte followed by one-byte records that use the type codes PLDevInfo.fromPayload
 * reads. The serial number and stage group id are never sent.
 */
package com.quavorio.command.partylight

import com.quavorio.command.common.GeneralGattCommand

class ReqSetDevInfo(
    data: PLDevInfo,
) : GeneralGattCommand() {
    init {
        this.commandID = 0x13.toByte()
        this.responseCommandIDs.add(0x00.toByte())
        val payload = mutableListOf<Byte>()
        payload.add(0x00.toByte())
        data.bravonixMode?.let {
            payload.add(0x3c.toByte())
            payload.add(1.toByte())
            payload.add(it.id)
        }
        data.soundDetection?.let {
            payload.add(0x45.toByte())
            payload.add(1.toByte())
            payload.add(it.id)
        }
        data.danceMode?.let {
            payload.add(0x46.toByte())
            payload.add(1.toByte())
            payload.add(it.id)
        }
        this.payload = payload.toByteArray()
    }
}
