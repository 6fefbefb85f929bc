/*
 * Requests device feature information with command ID 0xa1 and no payload, expecting a 0xa2 reply
 * within a 6000 ms timeout. onNotify ignores devices other than V4BTDevice and validates the reply
 * with the isFeatureInfo extension. It then hands the reply to
 * CalvoLinGattCommandProcessor.processCommand2 and returns the first element of its result.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqDeviceFeatureInfoCommand : GeneralGattCommand() {
    init {
        commandID = 0xa1.toByte()
        payload = null
        responseCommandIDs.add(0xa2.toByte())
    }

    override val requestTimeoutMills: Long
        get() = 6000L

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify() >>> ${receivedCommand.dataHexString()}")
        if (!receivedCommand.isFeatureInfo()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        }
        // Clears the expected reply IDs once a valid 0xa2 reply arrives, before processing it.
        responseCommandIDs.clear()
        return CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
    }

    companion object {
        private const val TAG = "ReqDeviceFeatureInfoCommand"

        /**
         * True only for ID 0xa2 with a payload of three or more bytes; the null check runs first,
         * so the payload!! access cannot throw.
         */
        fun BleCommand.isFeatureInfo(): Boolean =
            0xa2.toByte() == commandID && payload != null && payload!!.size > 2
    }
}
