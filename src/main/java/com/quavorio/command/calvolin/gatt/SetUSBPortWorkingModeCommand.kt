/*
 * Sends device-info record tag 92 carrying the given value as one byte and logs the assembled hex.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 描述：设置USB的工作模式
 */
class SetUSBPortWorkingModeCommand(private val value: Int) :
    SetDevInfoCommand(buildPayload(value)) {

    companion object {
        private const val TAG = "SetUSBPortWorkingModeCommand"

        private fun buildPayload(value: Int): ByteArray {
            // The value is truncated to its low 8 bits before sending.
            val payload = Tools.appendCommand(byteArrayOf(), 92.toByte(), value.toByte())
            DebugLog.info(TAG, "assemblePayload() >>> ${HexUtils.toHex(payload)}")
            return payload
        }
    }

    /**
     * On a successful reply from a V4 device, the full Int value is written to its standbyTimer
     * property; on failure, or from other device types, nothing is stored.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        val notifySuccess = super.onNotify(device, receivedCommand)
        if (notifySuccess) {
            (device as? V4BTDevice)?.let {
                it.standbyTimer = value
            }
        }
        return notifySuccess
    }
}
