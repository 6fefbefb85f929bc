/*
 * Requests DJ effect state with command ID 0x51 and waits for a 0x52 reply; the payload is left as
 * inherited. Replies from a V4BTDevice that pass isDjEffect are forwarded to
 * CalvoLinGattCommandProcessor.processCommand2, and the first element of its result is returned.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * Required command ID: 81 (0x51)
 */
class ReqDjEffectCommand : GeneralGattCommand() {

    init {
        commandID = 0x51.toByte()
        responseCommandIDs.add(0x52.toByte())
    }

    companion object {
        private const val TAG = "ReqDjEffectCommand"

        /**
         * Checks the ID alone, so unlike the feature-info check, a null or empty payload still
         * reaches the processor.
         */
        fun BleCommand.isDjEffect() = 0x52.toByte() == commandID
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        return if (!receivedCommand.isDjEffect()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        } else {
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()
            CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
        }
    }
}
