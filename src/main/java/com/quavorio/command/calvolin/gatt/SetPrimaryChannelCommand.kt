/*
 * Sets the audio channel of a primary speaker. If a secondary speaker is given, it assigns the
 * secondary the opposite channel locally once the primary's reply is accepted.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 设置 channel 及可能存在的 secondary speaker channel
 */
class SetPrimaryChannelCommand(
    private val channel: AudioChannel,
    private val secondaryDevice: CalvoLinDevice?
) : SetDevInfoCommand(
    assemblePayload(channel)
) {
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        val ret = super.onNotify(device, receivedCommand)
        if (ret && device is V4BTDevice) {
            device.audioChannel = channel
            // Only the primary's channel is in the payload. The secondary is updated in memory
            // only, and is skipped when it or its btDevice is null.
            secondaryDevice?.btDevice?.audioChannel = channel.opposite()
        }
        return ret
    }

    companion object {
        private const val TAG = "SetChannelCommand"

        private fun assemblePayload(channel: AudioChannel): ByteArray {
            // The payload encodes only the primary channel's value; the secondaryDevice argument
            // has no effect on the bytes sent.
            val payload = byteArrayOf(0x35, 0x01, channel.value.toByte())
            DebugLog.info(TAG, "assemblePayload() >>> " + HexUtils.toHexString(payload))
            return payload
        }
    }
}
