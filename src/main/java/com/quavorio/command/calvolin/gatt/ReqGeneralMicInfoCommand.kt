/*
 * Requests general microphone information with command ID 0xd1 and no payload, expecting a 0xd2
 * reply. A reply from a V4BTDevice with a non-empty payload and ID 0xd2 is parsed by
 * GeneralMicInfo.parsePayload into the device's micInfo. That parse result is returned from
 * onNotify.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 通用麦克风信息
 */
class ReqGeneralMicInfoCommand : GeneralGattCommand() {

    init {
        commandID = 0xd1.toByte()
        payload = null
        DebugLog.debug(TAG, "payload: ${HexUtils.toHexString(payload)}")
        responseCommandIDs.add(0xd2.toByte())
    }

    companion object {
        const val TAG = "ReqGeneralMicInfoCommand"

        fun BleCommand.isGeneralMicInfo(): Boolean = 0xd2.toByte() == commandID
    }

    override val displaceSameInQueue: Boolean
        get() = true

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        val payload = receivedCommand.payload
        // The null and empty checks give copyOfRange below a valid start index of 1. For example,
        // [0x01, 0x02, 0x03] is parsed as [0x02, 0x03], and a single-byte payload is parsed as an
        // empty array.
        return if (payload == null || payload.isEmpty() || !receivedCommand.isGeneralMicInfo()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        } else {
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()
            // 跳过第一个字节后解析
            GeneralMicInfo.parsePayload(payload.copyOfRange(1, payload.size), device.micInfo)
        }
    }
}
