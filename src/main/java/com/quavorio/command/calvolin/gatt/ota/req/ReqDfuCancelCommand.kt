/*
 * Builds the DFU cancel request, ID 0x28 with the single payload byte 0x01, which completes on a
 * 0x00 reply.
 */
package com.quavorio.command.calvolin.gatt.ota.req

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/*
req:
    command id:0x28
    payload:0x01
response:
    command id:0x00
 */
class ReqDfuCancelCommand : GeneralGattCommand() {
    init {
        commandID = 0x28.toByte()
        responseCommandIDs.add(0x00.toByte())
        payload = byteArrayOf(0x01)
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        return if (receivedCommand.commandID == 0x00.toByte()) {
            // Clearing the list filled in init drops every awaited ID once the 0x00 reply has
            // arrived.
            responseCommandIDs.clear()
            true
        } else {
            false
        }
    }
}
