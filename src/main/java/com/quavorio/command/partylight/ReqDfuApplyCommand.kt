/*
 * Sends command 0x2a with no payload, waiting up to six seconds for a reply with command ID 0.
 */
package com.quavorio.command.partylight

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import frame.BleCommand

class ReqDfuApplyCommand : GeneralGattCommand() {

    override val requestTimeoutMills: Long
        get() = 6000L


    init {
        commandID = 0x2a
        // Registers 0 as the response command ID that onNotify waits for.
        responseCommandIDs.add(0.toByte())
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is PartyLightBTDevice) {
            return false
        }
        // Only a PartyLight device's notification with command ID 0 counts as handled; that ID is
        // then no longer expected.
        if (receivedCommand.commandID.toByte() == 0.toByte()) {
            responseCommandIDs.remove(0.toByte())
            return true
        }
        return false
    }
}
