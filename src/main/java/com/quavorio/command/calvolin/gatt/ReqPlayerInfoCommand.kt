/*
 * Requests player info with command ID 0x41 and waits up to 6000 ms for a 0x42 reply. For a
 * V4BTDevice notification whose command ID matches 0x42, onNotify empties responseCommandIDs. It
 * then hands the frame to CalvoLinGattCommandProcessor.processCommand2 and returns the first value
 * of the result. Non-matching frames and other device types return false.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqPlayerInfoCommand : GeneralGattCommand() {
    init {
        commandID = (0x41).toByte()
        responseCommandIDs.add((0x42).toByte())
    }

    override val requestTimeoutMills: Long
        get() = 6000L

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device is V4BTDevice) {
            DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")
            if (!Tools.matchesCommandId(receivedCommand, (0x42).toByte())) {
                DebugLog.debug(TAG, "onNotify() >>> illegal")
                return false
            }
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()
            val returnValue = CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand)
            // The unchecked cast requires the first value from processCommand2 to be a Boolean.
            return returnValue.first as Boolean
        }
        return false
    }

    companion object {
        private const val TAG = "ReqPlayerInfoCommand"
    }
}
