/*
 * Requests the play time boost state with command 0xb1 and, on a non-empty 0xb3 reply from a
 * V2BTDevice, stores the first payload byte as device.playtimeBoostEnabled. Non-V2 devices, other
 * IDs and empty payloads return false and leave the device untouched.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 获取V2设备的play time boost信息
 */
class ReqPlaytimeBoostCommand : GeneralGattCommand() {

    companion object {
        private const val TAG = "ReqPlaytimeBoostCommand"
    }

    init {
        commandID = 0xb1.toByte()
        responseCommandIDs.add(0xb3.toByte())
        payload = byteArrayOf()
    }

    public override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V2BTDevice) {
            return false
        }

        val data = receivedCommand.payload
        DebugLog.debug(TAG, "play time boost status received: $data")

        if (0xb3.toByte() == receivedCommand.commandID.toByte()) {
            if (!Tools.isNullOrEmptyBytes(data)) {
                // Only byte 0 is read, and it is signed: 0x01 to 0x7f enable boost, while 0x00 and
                // 0x80 to 0xff (for example 0x80 is -128) give false.
                data?.let { device.playtimeBoostEnabled = it[0] > 0 }

                // Cleared only after the flag has been stored, so a failed check keeps 0xb3
                // expected.
                responseCommandIDs.clear()
                DebugLog.debug(TAG, "onNotify() >>> success == play time boost status: " + device.playtimeBoostEnabled)
                return true
            }
        }

        DebugLog.debug(TAG, "onNotify() >>> illegal")
        return false
    }
}
