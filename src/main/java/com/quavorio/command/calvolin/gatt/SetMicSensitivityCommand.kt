/*
 * Writes one byte-sized setting picked by the caller's sub-command. If the parent accepts the
 * reply, it caches the value on a V4BTDevice in a field chosen by that sub-command.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetMicSensitivityCommand(private val subCommand: Byte, private val value: Int) :
    SetDevInfoCommand(
        assemblePayload(subCommand, value)
    ) {
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        val ret = super.onNotify(device, receivedCommand)
        if (ret && device is V4BTDevice) {
            // 0x60 updates karaokeVolume and 0x61 updates lightLevel. Any other sub-command is
            // still sent but changes no local field.
            if (subCommand == 0x60.toByte()) {
                device.karaokeVolume = value
            } else if (subCommand == 0x61.toByte()) {
                device.lightLevel = value
            }
        }
        return ret
    }

    companion object {
        private const val TAG = "SetMicSensitivityCommand"

        private fun assemblePayload(subCommand: Byte, value: Int): ByteArray {
            var payload = byteArrayOf()
            // value.toByte keeps only the low 8 bits, so 300 is sent as 44 while the cached field
            // keeps 300.
            payload = Tools.appendCommand(payload, subCommand, value.toByte())
            DebugLog.info(TAG, "assemblePayload() >>> " + HexUtils.toHexString(payload))
            return payload
        }
    }
}
