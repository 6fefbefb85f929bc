/*
 * Requests light information with command ID 0x31 and waits for a 0x32 reply, with
 * displaceSameInQueue set to true. onNotify accepts only a V4BTDevice and a reply that passes
 * isLightInfoReply. It then clears the expected reply IDs and returns the first element of the
 * CalvoLinGattCommandProcessor.processCommand2 result.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * Get Light Information
 * Required command ID: 49 (0x31)
 */
class ReqLightInfoCommand : GeneralGattCommand() {

    init {
        commandID = 0x31.toByte()
        responseCommandIDs.add(0x32.toByte())
    }

    companion object {
        private const val TAG = "ReqLightInfoCommand"

        fun BleCommand.isLightInfo() = 0x34.toByte() == commandID

        /**
         * The reply test used by onNotify, which matches only the 0x32 ID and does not check the
         * payload.
         */
        fun BleCommand.isLightInfoReply() = 0x32.toByte() == commandID
    }

    override val displaceSameInQueue: Boolean
        get() = true

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        return if (!receivedCommand.isLightInfoReply()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        } else {
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()
            CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
        }
    }
}
