/*
 * Builds a request with command ID 0x11 and no payload, and handles the 0x12 reply by passing it
 * to CalvoLinGattCommandProcessor.processCommand2, for V4BTDevice instances only. The request
 * overrides the timeout to 6000 ms and sets displaceSameInQueue to true.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

// 获取设备信息（Device Information Command） 0x12
class ReqDevInfoCommand : GeneralGattCommand() {

    companion object {
        const val TAG = "ReqDevInfoCommand"
    }

    init {
        commandID = 0x11.toByte()
        payload = null
        responseCommandIDs.add(0x12.toByte())
    }

    override val requestTimeoutMills: Long
        get() = 6000L

    override val displaceSameInQueue: Boolean
        get() = true

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        val payload = receivedCommand.payload
        // A reply is accepted only with ID 0x12 and at least three payload bytes, so a two-byte
        // payload such as [0x01, 0x02] returns false.
        return if (payload != null && payload.size > 2 && 0x12.toByte() == receivedCommand.commandID) {
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()
            // Only the first element of the processor's returned pair becomes the notify result.
            CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
        } else {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        }
    }
}
