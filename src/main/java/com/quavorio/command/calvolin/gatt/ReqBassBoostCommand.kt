/*
 * Requests the bass boost state with command 0x61 and no payload, then waits for 0x62. The command
 * sets displaceSameInQueue and a six-second request timeout. A non-empty 0x62 reply from a
 * V4BTDevice goes to parseBassBoost, which maps the first payload byte onto device.bassBoost. Its
 * result becomes onNotify's return value.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import frame.BleCommand

class ReqBassBoostCommand : GeneralGattCommand() {

    init {
        commandID = 0x61.toByte()
        payload = null
        responseCommandIDs.add(0x62.toByte())
    }

    override val displaceSameInQueue: Boolean
        get() = true
    override val requestTimeoutMills: Long
        get() = 6 * 1000L

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        // The null-safe test is true for both a null and an empty payload, so either is rejected
        // before the ID is checked.
        return if (receivedCommand.payload?.isEmpty() != false || !receivedCommand.isBassBoostResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        } else {
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()
            parseBassBoost(device, receivedCommand)
        }
    }

    companion object {

        const val TAG = "ReqBassBoostCommand"
        fun BleCommand.isBassBoostResponse(): Boolean {
            return this.commandID == 0x62.toByte()
        }

        /**
         * This checks the payload again, so a direct call with a null or empty payload returns
         * false without touching the device.
         */
        fun parseBassBoost(device: V4BTDevice, receivedCommand: BleCommand): Boolean {
            val payload = receivedCommand.payload
            if (payload == null || payload.isEmpty()) {
                DebugLog.debug(
                    TAG, "parseBassBoostInfo() >>> invalid payload size: "
                            + payload?.size
                )
                return false
            }

            // Only the first byte counts: 0x01 gives BassBoost1 and 0x02 gives BassBoost2. Any
            // other value, such as 0x00 or 0x05, sets Off rather than keeping the old state.
            when (payload[0]) {
                0x01.toByte() -> {
                    device.bassBoost = DeviceMiscInfo.BassBoost.BassBoost1
                }
                0x02.toByte() -> {
                    device.bassBoost = DeviceMiscInfo.BassBoost.BassBoost2
                }
                else -> {
                    device.bassBoost = DeviceMiscInfo.BassBoost.Off
                }
            }
            DebugLog.debug(TAG, "parseBassBoostInfo result: " + device.bassBoost)
            return true
        }
    }


}
