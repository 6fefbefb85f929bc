/*
 * Sends a device-info payload of 95 followed by the reset time through SetDevInfoCommand. Only
 * after the parent accepts the reply does it copy resetTime into a field of a V4BTDevice; other
 * devices just get the parent's result.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetKnobMenuResetTimeCommand(private val resetTime: Int) : SetDevInfoCommand(
    assemblePayload(resetTime)
) {

    override fun onNotify(
        device: BaseBTDevice<*, *>, receivedCommand: BleCommand
    ): Boolean {
        return super.onNotify(device, receivedCommand).also {
            if (it) {
                if (device is V4BTDevice) {
                    device.bassLevel = resetTime
                }
            }
        }
    }

    companion object {

        private const val TAG = "SetKnobMenuResetTimeCommand"

        private fun assemblePayload(resetTime: Int): ByteArray {
            // resetTime.toByte() keeps only the low 8 bits, so 256 is sent as 0.
            return Tools.appendBytes(
                byteArrayOf(), 95.toByte(), resetTime.toByte()
            ).also {
                DebugLog.info(TAG, "assemblePayload() >>> ${HexUtils.toHexString(it)}")
            }
        }
    }
}
