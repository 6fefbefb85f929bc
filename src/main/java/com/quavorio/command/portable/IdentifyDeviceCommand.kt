/*
 * Sends command 0x31 with the device index as its only payload byte and treats any notification as
 * handled.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class IdentifyDeviceCommand(private var devIndex: Int) : GeneralGattCommand() {
    init {
        commandID = 0x31.toByte()
        // Only the low 8 bits of devIndex are sent, so 256 becomes 0.
        payload = byteArrayOf(devIndex.toByte())
        DebugLog.debug(TAG, "IdentifyDeviceCommand() >>> payload: ${payload.contentToString()}")
    }

    override fun onNotify(
            device: BaseBTDevice<*, *>,
            receivedCommand: BleCommand
    ): Boolean {
        // Returns true without checking the device type or the command ID; no response ID is
        // registered in init.
        return true
    }

    companion object {
        private const val TAG = "SetPlaytimeBoostCommand"
    }
}
