/*
 * Requests the simple EQ settings from a v4 device with command 0x91 and no payload, allows up to
 * ten seconds, and passes a 0x92 reply that carries a payload to
 * CalvoLinGattCommandProcessor.processCommand2, returning the first value of its result.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * CalvoLin v4 send request simple eq
 */
class ReqSimpleEQCommand : GeneralGattCommand() {
    init {
        commandID = 0x91.toByte()
        payload = null

        responseCommandIDs.add(0x92.toByte())
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false

        DebugLog.debug(TAG, "onNotify: ${receivedCommand.dataHexString()}")

        val respPayload = receivedCommand.payload
        // Only a null payload is rejected here, so an empty payload still counts as a valid reply.
        return if (receivedCommand.commandID == 0x92.toByte() && respPayload != null) {
            responseCommandIDs.clear()
            DebugLog.debug(TAG, "onNotify() >>> success (delegate to processor)")
            CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
        } else {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        }
    }

    companion object {
        private const val TAG = "ReqSimpleEQCommand"
        /**
         * 1000 × 10 gives 10,000 ms, used as requestTimeoutMills below.
         */
        const val TIMEOUT_MILLS = 1000L * 10
    }

    override val requestTimeoutMills: Long = TIMEOUT_MILLS
}
