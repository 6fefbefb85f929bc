/*
 * Sends command 3 with the single payload byte 0x04 and expects a reply with ID 0. onNotify
 * accepts only a reply whose first payload byte is 0x03, then clears the expected IDs.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

class PowerOffCommand : GeneralGattCommand() {

    init {
        commandID = 3
        payload = byteArrayOf(0x04.toByte())
        responseCommandIDs.add(0)
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (isPowerOffResponse(receivedCommand)) {
            responseCommandIDs.clear()
            return true
        }
        return false
    }

    companion object {

        fun isPowerOffResponse(cmd: BleCommand): Boolean {
            // A null or empty payload makes getOrNull yield null, so the check is false rather
            // than throwing.
            return cmd.commandID.toByte() == 0.toByte() && (cmd.payload?.getOrNull(0)?.toInt() == 0x03)
        }
    }
}
