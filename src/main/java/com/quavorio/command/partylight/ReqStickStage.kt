/*
 * Sends command 0xAB with a type-1 record holding the stage status byte and, when groupCount is
 * given, a type-2 record holding it.
 */
package com.quavorio.command.partylight

import com.quavorio.command.common.GeneralGattCommand

class ReqStickStage(private val status: StageStatus, private val groupCount: Int? = null) : GeneralGattCommand() {
    init {
        this.commandID = 0xAB.toByte()
        this.responseCommandIDs.add(0.toByte())
        val payload = mutableListOf<Byte>()
        payload.add(1.toByte())
        payload.add(1.toByte())
        payload.add(status.value)
        groupCount?.let {
            payload.add(2.toByte())
            payload.add(1.toByte())
            // Only the low byte is kept; for example, 300 becomes 44.
            payload.add(it.toByte())
        }
        this.payload = payload.toByteArray()
    }
}
