/*
 * Sends a DJ filter setting as command 87 with two bytes: the filter id, then the level, each
 * reduced to its low 8 bits. A reply from a V4BTDevice is accepted when its id is 0 and it carries
 * a payload. In that case the expected reply ids are cleared and true is returned; otherwise false
 * is returned and nothing is cleared.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 设置DJ Filter-gatt
 *
 */
class SetDjFilterCommand(djFilterId: Int, level: Int) : GeneralGattCommand() {
    init {
        commandID = 87.toByte()
        responseCommandIDs.add(0.toByte())
        payload = assemblePayload(djFilterId, level)
        DebugLog.debug(TAG, "payload[${HexUtils.bytesToHex(payload)}]")
    }

    private fun assemblePayload(djFilterId: Int, level: Int): ByteArray =
        byteArrayOf((djFilterId and 0xFF).toByte(), (level and 0xFF).toByte())

    override fun onNotify(
        device: BaseBTDevice<*, *>, receivedCommand: BleCommand
    ): Boolean {
        if (device !is V4BTDevice) return false

        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")
        if (receivedCommand.isValidResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()
            return true
        } else {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        }
    }

    companion object {
        const val TAG = "SetDjEffectVoiceCommand"
        fun BleCommand.isValidResponse(): Boolean {
            val _payload = payload
            return commandID == 0.toByte() && _payload != null
        }
    }
}
