/*
 * Sends a DJ voice id as command 86 in a one-byte payload, built the same way as the tone
 * command's. A reply from a V4BTDevice counts as success when its id is 0 and its payload is
 * non-null. The payload's contents are not inspected, so an empty payload also passes.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 设置DJ效果Voice-gatt
 *
 */
class SetDjEffectVoiceCommand(djVoiceId: Int) : GeneralGattCommand() {
    init {
        commandID = 86.toByte()
        responseCommandIDs.add(0.toByte())
        payload = assemblePayload(djVoiceId)
        DebugLog.debug(TAG, "payload[${HexUtils.bytesToHex(payload)}]")
    }

    private fun assemblePayload(voiceID: Int): ByteArray {
        val payload = byteArrayOf(1)
        // Masking with 0xFF keeps the low 8 bits, so 257 is sent as 1.
        payload[0] = (voiceID and 0xFF).toByte()
        return payload
    }

    override fun onNotify(
        device: BaseBTDevice<*, *>,
        receivedCommand: BleCommand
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
            // commandID and payload here are the reply's, because an extension receiver takes
            // precedence over the enclosing command.
            return commandID == 0.toByte() && _payload != null
        }
    }
}
