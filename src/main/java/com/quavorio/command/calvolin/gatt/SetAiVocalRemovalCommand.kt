package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AiVocalRemovalStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * Sets AI vocal removal: its status, its volume, or both.
 */
class SetAiVocalRemovalCommand(
    private val status: AiVocalRemovalStatus?,
    private val volume: Int?,
) : SetDevInfoCommand(assemblePayload4(status, volume)) {

    override val displaceSameInQueue: Boolean
        get() = true

    override fun onNotify(
        device: BaseBTDevice<*, *>,
        receivedCommand: BleCommand,
    ): Boolean {
        // Only on success: each non-null argument is cached, status into djEffectLevel and volume
        // into karaokeLevel.
        val ok = super.onNotify(device, receivedCommand)
        if (ok && device is V4BTDevice) {
            status?.let { device.djEffectLevel = it.value }
            volume?.let { device.karaokeLevel = it }
        }
        return ok
    }

    companion object {
        private const val TAG = "SetAiVocalRemovalCommand"

        private fun assemblePayload4(status: AiVocalRemovalStatus?, volume: Int?): ByteArray {
            // Each given entry is sent: status as entry 90, volume as entry 91. If both are null
            // the payload is empty. Volume keeps its low 8 bits.
            var payload = byteArrayOf()
            if (status != null) {
                payload = Tools.appendCommand(payload, 90.toByte(), status.value.toByte())
            }
            if (volume != null) {
                payload = Tools.appendCommand(payload, 91.toByte(), volume.toByte())
            }
            DebugLog.info(TAG, "assemblePayload() >>> ${HexUtils.toHexString(payload)}")
            return payload
        }
    }
}
