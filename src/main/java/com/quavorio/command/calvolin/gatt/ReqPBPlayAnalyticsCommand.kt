/*
 * Defines a GATT request with command ID 0xB3 and no payload that expects a 0xB4 reply within 200
 * ms. It builds its own frame layout in data(). For a V4BTDevice, onNotify logs the frame and
 * empties responseCommandIDs when a 0xB4 frame arrives, and it always returns false. The companion
 * helpers test for that ack and decide whether all play records have been counted.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommandLongBE
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqPBPlayAnalyticsCommand : GeneralGattCommandLongBE() {
    init {
        commandID = (0xB3).toByte()
        payload = null
        responseCommandIDs.add((0xB4).toByte())
    }

    override val requestTimeoutMills: Long
        get() = 200L

    // Header is identifier, command id and a single length byte, followed by the payload
    override fun data(): ByteArray {
        // toByte keeps only the low eight bits of payloadLen, so 300 would be written as 44.
        var data = byteArrayOf(identifier, commandID, payloadLen.toByte())
        // With a null payload the frame is only the three header bytes. Otherwise a larger array
        // is allocated, and the payload is copied in after the header.
        payload?.let { content ->
            val newData = ByteArray(data.size + content.size)
            System.arraycopy(data, 0, newData, 0, data.size)
            System.arraycopy(content, 0, newData, data.size, content.size)
            data = newData
        }
        DebugLog.info("CreateStereoCommand", "size :: $identifier == $commandID == $payloadLen == 3 == ${payload?.size} == ${HexUtils.bytesToHexString(data)}")
        return data
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device is V4BTDevice) {
            DebugLog.debug(TAG, "onNotify() >>> ${receivedCommand.dataHexString()}")
            if (isAckReceived(receivedCommand)) {
                responseCommandIDs.clear()
            }
        }
        return false
    }

    companion object {
        private const val TAG = "ReqPBPlayAnalyticsCmd"
        fun isLastAck3(receivedPlayCount: Int, currentPlayCount: Int, totalPlayCount: Int, countInThisPkgCb: (Int) -> Unit): Boolean {
            DebugLog.debug(TAG, "isLastAck() >>> totalPlayCount[$totalPlayCount] currentPlayCount[$currentPlayCount] receivedPlayCount[$receivedPlayCount]")
            countInThisPkgCb.invoke(currentPlayCount)
            // Unlike isLastAck2, this counts the current batch as received: received 8, current 2
            // and total 10 returns true.
            return receivedPlayCount + currentPlayCount >= totalPlayCount
        }

        fun isAckReceived(rsp: BleCommand): Boolean {
            return (0xB4).toByte() == rsp.commandID
        }
    }
}
