/*
 * Sends a device-info payload of 99 followed by the pair status value. On an accepted reply it
 * records on the V4BTDevice whether instant pairing is now on.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.InstantPairStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetInstantPairCommand(private val status: InstantPairStatus) : SetDevInfoCommand(
    assemblePayload(status)
) {

    override fun onNotify(
        device: BaseBTDevice<*, *>, receivedCommand: BleCommand
    ): Boolean {
        // A reply for any other device type returns false without reaching the parent's onNotify
        // at all.
        if (device is V4BTDevice) {
            return super.onNotify(device, receivedCommand).also {
                DebugLog.info(TAG, "onNotify() >>> result:$it")
                if (it) {
                    // The check compares raw values, so any status whose value equals ON's value
                    // sets nfcEnabled true, and every other value sets it false.
                    device.nfcEnabled = status.value == InstantPairStatus.ON.value
                }
            }
        }
        return false
    }

    companion object {

        private const val TAG = "SetInstantPairCommand"

        private fun assemblePayload(status: InstantPairStatus): ByteArray {
            return Tools.appendBytes(byteArrayOf(), 99.toByte(), status.value.toByte()).also {
                DebugLog.info(TAG, "assemblePayload() >>> ${HexUtils.toHexString(it)}")
            }
        }
    }
}
