/*
 * Sends the play-time boost status as sub-command 0x62 of a device-info write. Once the parent
 * accepts the reply, it copies the status into a V4BTDevice's toneLevel field.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetPlayTimeBoostStatusCommand(private val status: Int) :
    SetDevInfoCommand(
        assemblePayload(status)
    ) {
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        val ret = super.onNotify(device, receivedCommand)
        if (ret && device is V4BTDevice) {
            device.toneLevel = status
        }
        return ret
    }

    companion object {
        private const val TAG = "SetPlayTimeBoostStatusCommand"

        private fun assemblePayload(status: Int): ByteArray {
            var payload = byteArrayOf()
            // status is cut to its low byte on the wire, so -1 becomes 0xFF, but toneLevel
            // receives the full Int.
            payload = Tools.appendCommand(payload, 0x62.toByte(), status.toByte())
            DebugLog.info(TAG, "assemblePayload() >>> " + HexUtils.toHexString(payload))
            return payload
        }
    }
}
