/*
 * Sends a device-info setting whose payload is entry 100 carrying the Air Touch group status value
 * as one byte. When the reply is accepted, it stores that status on a V4 device.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 设置 Air Touch 状态
 */
class SetAirTouchStatusCommand(
    val airTouchGroupStatus: AirTouchGroupStatus
) : SetDevInfoCommand(assemblePayload5(airTouchGroupStatus)) {

    override fun onNotify(
        device: BaseBTDevice<*, *>,
        receivedCommand: BleCommand
    ): Boolean {
        // SetDevInfoCommand.onNotify decides success. A device that is not V4 still returns true
        // but stores nothing.
        if (super.onNotify(device, receivedCommand)) {
            val v4Device = device as? V4BTDevice
            v4Device?.airTouchGroupStatus = airTouchGroupStatus
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "AIR_TOUCH_GROUP_STATUS"

        /**
         * Runs before the instance exists, because its result is passed to the superclass
         * constructor. Only the low 8 bits of status.value are sent.
         */
        private fun assemblePayload5(status: AirTouchGroupStatus): ByteArray {
            val payload =
                Tools.appendCommand(byteArrayOf(), 100.toByte(), (status.value.toByte()))
            DebugLog.info(TAG, "assemblePayload() >>> ${HexUtils.toHexString(payload)}")
            return payload
        }
    }
}
