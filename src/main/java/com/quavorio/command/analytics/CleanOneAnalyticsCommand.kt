/*
 * Builds a GATT command that asks the device to clear one analytics entry and checks the reply.
 * The request uses command ID 1, and a notification counts as success only when it has a payload
 * and command ID 0, which also clears the expected response IDs.
 */
package com.quavorio.command.analytics

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/* Clean analytics data on the device */
class CleanOneAnalyticsCommand(command: Byte) : GeneralGattCommand() {
    companion object {
        const val TAG = "CleanOneAnalyticsCommand"
    }

    init {
        commandID = 1
        responseCommandIDs.add(0)
        // The given byte comes first and a zero byte follows, so an argument of 0x03 gives the
        // payload [03 00].
        payload = byteArrayOf(command.toByte(), 0)
        DebugLog.info(TAG, "payload[" + HexUtils.toHexString(payload) + "]")
    }

    override val displaceSameInQueue: Boolean
        get() = false

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        var predicate = false
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        if (receivedCommand.payload != null) {
            predicate = true
        }
        if (predicate && (receivedCommand.commandID).toByte() == 0.toByte()) { // success
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()
            return true
        }
        DebugLog.debug(TAG, "onNotify() >>> illegal")
        return false
    }
}
