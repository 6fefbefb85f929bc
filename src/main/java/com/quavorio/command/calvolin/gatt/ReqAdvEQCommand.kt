/*
 * Requests data with command 0xE1 and an empty payload, and accepts only a 0xE2 reply with a
 * non-empty payload from a V4BTDevice. On such a reply it clears the expected IDs and hands the
 * reply to CalvoLinGattCommandProcessor.processCommand2, whose first value becomes the result of
 * onNotify.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqAdvEQCommand : GeneralGattCommand() {
    companion object {
        private const val TAG = "ReqUserEQCommand"
    }

    init {
        commandID = 0xE1.toByte()
        responseCommandIDs.add(0xE2.toByte())
        payload = ByteArray(0)
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false
        DebugLog.debug(
            TAG,
            "onNotify:${receivedCommand.dataHexString()} == ${receivedCommand.data()}"
        )
        val payload = receivedCommand.payload
        // Both the ID and a non-empty payload are required; any other notification returns false
        // and leaves the expected 0xE2 ID registered.
        if (0xE2.toByte() == receivedCommand.commandID.toByte() && !Tools.isNullOrEmptyBytes(payload)) {
            responseCommandIDs.clear()
            DebugLog.debug(TAG, "onNotify() >>> success")
            val pair = CalvoLinGattCommandProcessor.processCommand2(
                device as V4BTDevice, receivedCommand = receivedCommand
            )
            // The processor decides the outcome, so a reply that passed the check above can still
            // return false.
            return pair.first
        }
        DebugLog.debug(TAG, "onNotify() >>> illegal")
        return false
    }

    override val displaceSameInQueue: Boolean
        get() = true
}
