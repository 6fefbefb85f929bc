/*
 * Builds the DFU apply request with command ID 0x2A, setting no payload here, and waits for a
 * reply with ID 0x00.
 */
package com.quavorio.command.calvolin.gatt.ota.req

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/*
req:
    command id:0x2A
response:
    command id:0x00
 */
class ReqDfuApplyCommand : GeneralGattCommand() {
    init {
        commandID = 0x2A.toByte()
        responseCommandIDs.add(0x00.toByte())
    }

    /**
     * A reply with any other command ID returns false and leaves the awaited ID list unchanged.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        return if (receivedCommand.commandID == 0x00.toByte()) {
            responseCommandIDs.clear()
            true
        } else {
            false
        }
    }
}
