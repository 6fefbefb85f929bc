/*
 * Requests the auto-standby timer with command 0xB8 and an empty payload, then waits for a 0xB9
 * reply. onNotify accepts a reply only from a V4BTDevice, only when its ID is 0xB9, and only when
 * its payload holds at least four bytes. It decodes the timer setting and remaining time from
 * those bytes into the device's AutoStandbyInfo and returns true. Any other reply returns false
 * and leaves the device unchanged.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.bean.AutoStandbyInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ReqAutoStandbyTimerCommand : GeneralGattCommand() {

    init {
        commandID = 0xB8.toByte()
        payload = ByteArray(0)
        responseCommandIDs.add(0xB9.toByte())
        Log.d(TAG, " init command:" + dataHexString())
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        return if (!receivedCommand.isStandbyTimerResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        } else if (receivedCommand.payload?.let { Tools.isNullOrEmptyBytes(it) } != true && receivedCommand.payload?.size!! >= 4) {
            responseCommandIDs.clear()
            // two little-endian shorts: timer setting, then remaining time
            val timerSetting = receivedCommand.payload?.let {
                // Each value is read as a signed short, so payload 2C 01 0A 00 gives timerSetting
                // 300 and remainingTime 10, and a pair above 0x7FFF comes out negative.
                ByteBuffer.wrap(it, 0, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt()
            }
            val remainingTime = receivedCommand.payload?.let {
                ByteBuffer.wrap(it, 2, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt()
            }
            // An existing AutoStandbyInfo is reused, so only these two fields change. A new one is
            // created when the device has none.
            val autoStandbyInfos = device.autoStandbyInfo ?: AutoStandbyInfo()
            autoStandbyInfos.timerSetting = timerSetting
            autoStandbyInfos.remainingTime = remainingTime
            device.autoStandbyInfo = autoStandbyInfos
            true
        } else {
            DebugLog.debug(TAG, "onNotify() >>> payload length illegal")
            false
        }
    }


    companion object {
        const val TAG = "ReqAutoStandbyTimerCommand"
        /**
         * This only checks the ID and that the payload is non-empty; onNotify enforces the
         * four-byte minimum.
         */
        fun BleCommand.isStandbyTimerResponse(): Boolean {
            val payload = payload
            return this.commandID == 0xB9.toByte() && !Tools.isNullOrEmptyBytes(payload)
        }
    }
}
