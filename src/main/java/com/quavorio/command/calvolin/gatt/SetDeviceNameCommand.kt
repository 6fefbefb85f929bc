/*
 * Writes a new device name as a device info entry with key -63, using the name's UTF-8 bytes. The
 * device's locally stored name is updated only after the SetDevInfoCommand acknowledgement check
 * succeeds.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.toHexString
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetDeviceNameCommand(
    private val name: String,
) : SetDevInfoCommand(
    assemblePayload9(name)
) {
    companion object {
        private const val TAG = "SetDeviceNameCommand"

        /**
         * It lives in the companion object because the superclass constructor argument is
         * evaluated before this instance exists.
         */
        private fun assemblePayload9(name: String): ByteArray {
            var payload = byteArrayOf()
            payload = Tools.appendCommandPayload(
                payload,
                (-63).toByte(),
                name.toByteArray()
            )
            DebugLog.info(TAG, "assemblePayload() >>> ${payload.toHexString()}")
            return payload
        }

    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        return if (super.onNotify(device, receivedCommand)) {
            // The parent returns false for devices that are not V4BTDevice, so only acknowledged
            // V4 devices get the new name.
            device.setDeviceName(name)
            true
        } else {
            false
        }
    }
}
