/*
 * Sends command 0x28 with a one-byte payload of 1, waiting up to six seconds for a reply with
 * command ID 0.
 */
package com.quavorio.command.partylight

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import frame.BleCommand

class ReqDfuCancelCommand : GeneralGattCommand() {

    override val requestTimeoutMills: Long
        get() = 6000L


    init {
        commandID = 0x28
        // Registers 0 as the response command ID that onNotify waits for.
        responseCommandIDs.add(0.toByte())

        payload = byteArrayOf(1)
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is PartyLightBTDevice) {
            return false
        }
        // A notification from a PartyLight device that carries command ID 0 is handled, and 0 is
        // removed from the expected IDs; anything else returns false.
        if (receivedCommand.commandID.toByte() == 0.toByte()) {
            responseCommandIDs.remove(0.toByte())
            return true
        }
        return false
    }
}
