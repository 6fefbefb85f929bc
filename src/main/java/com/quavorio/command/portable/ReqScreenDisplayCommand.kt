/*
 * Requests the screen display state with command 0xb7 and accepts a 0xb8 reply from a V2BTDevice
 * that carries data. Checks run in order: device type, then command ID, then payload, each logging
 * its own failure. An accepted reply is passed to PortableCommandProcessor.processCommand4 for
 * parsing.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqScreenDisplayCommand : GeneralGattCommand() {

    companion object {
        private const val TAG = "ReqScreenDisplayCommand"
    }

    init {
        commandID = 0xb7.toByte()
        responseCommandIDs.add(0xb8.toByte())
        payload = byteArrayOf()
    }

    public override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V2BTDevice) {
            DebugLog.debug(TAG, "onNotify() >>> device is not V2BTDevice")
            return false
        }

        val data = receivedCommand.payload
        DebugLog.debug(TAG, "screen display data received: command=${receivedCommand.commandID}, payload=$data")

        // Comparing as Byte lets the 0xb8 literal (-72) match a commandID of any integer type
        // whose low byte is 0xb8.
        if (0xb8.toByte() != receivedCommand.commandID.toByte()) {
            DebugLog.debug(TAG, "onNotify() >>> incorrect command ID")
            return false
        }

        if (Tools.isNullOrEmptyBytes(data)) {
            DebugLog.debug(TAG, "onNotify() >>> payload is null or empty")
            return false
        }

        // Cleared before processCommand4 runs, so a false result from the processor still leaves
        // no expected reply IDs.
        responseCommandIDs.clear()
        DebugLog.debug(TAG, "onNotify() >>> success")
        
        return PortableCommandProcessor.processCommand4(device, receivedCommand)
    }
}
