/*
 * Sends the pitch shifter level as sub-command 0x59 of a device-info write and stores it as
 * effectLevel on a V4BTDevice after an accepted reply.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetPitchShifterLevelCommand(private val level: Int) :
    SetDevInfoCommand(
        assemblePayload(level)
    ) {
    override val displaceSameInQueue: Boolean
        get() = true

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        val ret = super.onNotify(device, receivedCommand)
        if (ret && device is V4BTDevice) {
            // Written only when ret is true, so a rejected reply keeps the previous level.
            device.effectLevel = level
        }
        return ret
    }

    companion object {
        private const val TAG = "SetPitchShifterLevelCommand"

        private fun assemblePayload(level: Int): ByteArray {
            var payload = byteArrayOf()
            // Only the low byte of level goes out: 256 is sent as 0 while effectLevel is set to
            // 256.
            payload = Tools.appendCommand(payload, 0x59.toByte(), level.toByte())
            DebugLog.info(TAG, "assemblePayload() >>> " + HexUtils.toHexString(payload))
            return payload
        }
    }
}
