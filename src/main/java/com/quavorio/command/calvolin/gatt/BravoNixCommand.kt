/*
 * Sends a device-info set request that carries one tagged entry holding the BravoNix on/off value.
 * The companion builds this entry before the superclass is constructed. When a reply arrives, the
 * base class judges it. Only on success for a V4 device does the command copy the status, and the
 * role that matches it, into the device's fields.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.toHex
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.BravoNixStatus
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 开启关闭 BravoNix
 */
class BravoNixCommand(private val status: BravoNixStatus) :
    SetDevInfoCommand(assemblePayload2(status)) {

    /**
     * 参数说明：
     * @param device 目标设备实例
     * @param receivedCommand 接收到的指令
     * @return 如果本指令需要接收后续的指令，则为 true，否则为 false
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // Non-V4 devices are rejected before the base class sees the reply, so their fields stay
        // unchanged.
        if (device !is V4BTDevice) {
            return false
        }
        var success = super.onNotify(device, receivedCommand)
        if (success) {
            device.bravoNixStatus = status.value
            // Turning BravoNix on marks both role fields secondary; turning it off resets both to
            // normal.
            when (status) {
                BravoNixStatus.ON -> {
                    device.roleValue = GeneralRole.SECONDARY.value
                    device.bravoNixRoleValue = GeneralRole.SECONDARY.value
                }
                BravoNixStatus.OFF -> {
                    device.roleValue = GeneralRole.NORMAL.value
                    device.bravoNixRoleValue = GeneralRole.NORMAL.value
                }
            }
        }
        return success
    }

    companion object {
        private const val TAG = "BravoNixCommand"

        private fun assemblePayload2(status: BravoNixStatus): ByteArray {
            var payload = ByteArray(0)
            // Tag 60 is followed by the status value as one byte; Tools.appendCommand decides the
            // byte layout.
            payload = Tools.appendCommand(payload, 60.toByte(), status.value.toByte())
            DebugLog.info(TAG, "assemblePayload() >>> ${payload.toHex()}")
            return payload
        }
    }

}
