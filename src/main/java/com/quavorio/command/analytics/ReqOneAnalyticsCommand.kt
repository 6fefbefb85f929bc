/*
 * Builds a GATT command that requests the device's analytics data and parses the reply into the
 * device's lightSettings. onNotify accepts only V4BTDevice replies with command ID -0x53 and more
 * than two payload bytes. parseAnalytics applies the same size check without the ID check and
 * stores the parsed result.
 */
package com.quavorio.command.analytics

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommandLongLE
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/*
* Fetch analytics data from device
* */
class ReqOneAnalyticsCommand : GeneralGattCommandLongLE() {
    init {
        commandID = -0x54
        payload = byteArrayOf(0, 0)
        DebugLog.info(TAG, "payload[" + HexUtils.toHexString(payload) + "]")
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // Replies for other device types are ignored and leave responseCommandIDs unchanged.
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        val payload = receivedCommand.payload
        return if (payload != null && payload.size > 2 && (-0x53).toByte() == (receivedCommand.commandID).toByte()) { // success
            responseCommandIDs.clear()
            device.lightSettings =
                OneDeviceAnalyticsParser.parse(payload)
            DebugLog.debug(
                TAG,
                "onNotify() >>> success analyticsData:" + device.lightSettings
            )
            // Success needs a non-null, non-empty parse result. A reply that parses to nothing
            // returns false, even though lightSettings has already been overwritten.
            device.lightSettings != null && device.lightSettings!!.isNotEmpty()
        } else {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        }
    }

    companion object {
        const val TAG = "ReqOneAnalyticsCommand"
        fun parseAnalytics(device: V4BTDevice, receivedCommand: BleCommand): Boolean {
            // parse analytics data
            val payload = receivedCommand.payload
            if (payload == null || payload.isEmpty() || payload.size <= 2) {
                DebugLog.debug(TAG, "parsePayload() >>> invalid payload size: " + payload?.size)
                return false
            }
            device.lightSettings =
                OneDeviceAnalyticsParser.parse(payload)
            DebugLog.debug(TAG, "receivedCommand payload: " + HexUtils.toHexDump(payload))
            // Returns true once the payload passes the size check, whatever the parser produced.
            return true
        }
    }
}
