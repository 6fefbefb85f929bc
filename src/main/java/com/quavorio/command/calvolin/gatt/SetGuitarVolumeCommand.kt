/*
 * Sends a two-byte device-info payload, 94 followed by the volume, through SetDevInfoCommand. Once
 * the parent reports the reply as accepted, the volume is copied into the V4BTDevice echo level.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetGuitarVolumeCommand(private val volume: Int) : SetDevInfoCommand(
    assemblePayload(volume)
) {
    override fun onNotify(
        device: BaseBTDevice<*, *>, receivedCommand: BleCommand
    ): Boolean {
        return super.onNotify(device, receivedCommand).also {
            if (it) {
                if (device is V4BTDevice) {
                    device.echoLevel = volume
                }
            }
        }
    }

    companion object {

        private const val TAG = "SetGuitarVolumeCommand"

        private fun assemblePayload(volume: Int): ByteArray {
            // volume.toByte() keeps only the low 8 bits, so 300 is sent as 44 while echoLevel
            // still receives 300.
            return Tools.appendBytes(
                byteArrayOf(), 94.toByte(), volume.toByte()
            ).also {
                DebugLog.info(TAG, "assemblePayload() >>> ${HexUtils.toHexString(it)}")
            }
        }
    }
}
