/*
 * Builds the DFU information exchange request, ID 0x23, optionally carrying one software-type
 * byte, and completes on a 0x24 reply.
 */
package com.quavorio.command.calvolin.gatt.ota.req

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/*
DFU Information exchange

req:
    command id:0x23
    payload:1 byte software type (optional)

response:
    command id:0x24
 */
class ReqDfuInfoCommand(
    private val softwareType: EnumSoftwareType?
) : GeneralGattCommand() {
    init {
        commandID = 0x23.toByte()
        // With a null softwareType the payload is left null rather than an empty array; otherwise
        // it is a one-byte array holding the type's value.
        payload = softwareType?.run { byteArrayOf(value) }
        responseCommandIDs.add(0x24.toByte())
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        return if (0x24.toByte() == receivedCommand.commandID) {
            responseCommandIDs.clear()
            true
        } else {
            false
        }
    }

}
