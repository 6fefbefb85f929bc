/*
 * Requests command 0x98 with an empty payload and waits for 0x99; it extends
 * GeneralGattCommandLongBE rather than GeneralGattCommand. A 0x99 notification for a V2BTDevice
 * clears responseCommandIDs and returns whatever PortableCommandProcessor.processCommand4 returns.
 * Any other ID, or a non-V2BTDevice, returns false.
 */
package com.quavorio.command.portable

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommandLongBE
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqAdvEQCommand : GeneralGattCommandLongBE() {
    init {
        commandID = 0x98.toByte()
        responseCommandIDs.add(0x99.toByte())
        payload = byteArrayOf()
    }

    override fun onNotify(
            device: BaseBTDevice<*, *>,
            receivedCommand: BleCommand
    ): Boolean {

        if (device is V2BTDevice) {
            // These values are read only for the debug log; the checks below do not use them.
            val dataStr = receivedCommand.dataHexString()
            val dataChar = HexUtils.bytesToChars(receivedCommand.data())
            val payload = receivedCommand.payload
            DebugLog.debug(TAG, "onNotify: == $dataStr == $dataChar == $payload")
            val payload1 = receivedCommand.payload

            if (0x99.toByte() != receivedCommand.commandID.toByte()) {
                DebugLog.debug(TAG, "onNotify() >>> illegal")
                return false
            }

            // The IDs are cleared before processing, so the wait ends even if processCommand4
            // returns false.
            responseCommandIDs.clear()
            DebugLog.debug(TAG, "onNotify() >>> success")
            return PortableCommandProcessor.processCommand4(device, receivedCommand)
        }

        return false
    }

    companion object {
        private const val TAG = "ReqUserEQCommand"
    }
}
