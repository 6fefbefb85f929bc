/*
 * Requests LE Audio status with command ID 0xe4 and waits for a 0xe5 reply. For a V4BTDevice, a
 * reply matching isLeAudioStatus clears the expected reply IDs and is passed to
 * CalvoLinGattCommandProcessor.processCommand2. The first element of the returned pair is the
 * result, and any other reply returns false.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 读取le Audio状态
 * Required command ID: 0xE4
 */
class ReqLeAudioStatusCommand : GeneralGattCommand() {

    init {
        commandID = 0xe4.toByte()
        responseCommandIDs.add(0xe5.toByte())
    }

    companion object {
        private const val TAG = "ReqLeAudioStatusCommand"

        /**
         * Matches on the ID only; payload length is not checked here.
         */
        fun BleCommand.isLeAudioStatus() = 0xe5.toByte() == commandID
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        return if (!receivedCommand.isLeAudioStatus()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        } else {
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()
            CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
        }
    }
}
