package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import ble.bytes.toHex
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class Gen3StereoRenameCommand(private val bytesGroupName: ByteArray, private val groupName: String?) :
    SetDevInfoCommand(encodeRenamePayload(bytesGroupName)) {
    companion object {

        private const val TAG = "Gen3StereoRenameCommand"

        private fun encodeRenamePayload(bytesGroupName: ByteArray): ByteArray {
            // The payload is the raw name bytes under code 58, the same code GroupCommand uses for
            // the group name.
            return Tools.appendCommandPayload(ByteArray(0), 58.toByte(), bytesGroupName).also {
                DebugLog.info(TAG, "assemblePayload() >>> ${it.toHex()}")
            }
        }
    }

    /**
     * 参数说明：
     * @param device 目标设备实例
     * @param receivedCommand 接收到的指令
     * @return 如果本指令需要接收后续的指令，则为 true，否则为 false
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        val success = super.onNotify(device, receivedCommand)
        // The stored group name changes only when the base class accepts the reply and the device
        // is V4; it is kept as text, as the device info reply gives it, from the hex of the bytes sent.
        if (success && device is V4BTDevice) {
            device.stereoGroupName = groupName?.let { HexUtils.hexStringToString(it) }
        }
        return success
    }
}
