/*
 * Sets the lock state of the top panel through a device-info write and, on an accepted reply,
 * records on a V4BTDevice whether the panel is now locked.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.LockTopPanelStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetLockPanelTopCommand(private val status: LockTopPanelStatus) :
    SetDevInfoCommand(
        assemblePayload(status)
    ) {
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // Other device types are refused before the parent's onNotify runs, so it never handles
        // their replies.
        if (device !is V4BTDevice) {
            return false
        }
        val ret = super.onNotify(device, receivedCommand)
        if (ret) {
            // The lock flag becomes true only for ON; any other status sets it false.
            device.ready2 = status.value == LockTopPanelStatus.ON.value
        }
        return ret
    }

    companion object {
        private const val TAG = "SetLockPanelTopCommand"

        private fun assemblePayload(status: LockTopPanelStatus): ByteArray {
            var payload = byteArrayOf()
            // Starts from an empty array and appends the 0x55 sub-command with the status value as
            // one byte, then logs the result in hex.
            payload = Tools.appendCommand(payload, 0x55.toByte(), status.value.toByte())
            DebugLog.info(TAG, "assemblePayload() >>> " + HexUtils.toHexString(payload))
            return payload
        }
    }
}
