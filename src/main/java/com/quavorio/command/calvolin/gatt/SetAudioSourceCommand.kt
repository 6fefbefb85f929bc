/*
 * Sets the device's audio source through the generic SetDevInfoCommand and, after success, records
 * the new value on a V4BTDevice.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils

import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetAudioSourceCommand(val audioSource: AudioSource) : SetDevInfoCommand(assemblePayload6(audioSource)) {
    companion object {
        private const val TAG = "SetAudioSourceCommand"

        /**
         * Lives in the companion because it must produce the superclass constructor argument
         * before the instance exists; the payload is one entry tagged 54 carrying
         * audioSource.value as a byte.
         */
        private fun assemblePayload6(audioSource: AudioSource): ByteArray {
            var payload = ByteArray(0)
            payload = Tools.appendCommand(payload, 54.toByte(), audioSource.value.toByte())
            DebugLog.info(TAG, "assemblePayload() >>> ${HexUtils.toHexString(payload)}")
            return payload
        }
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        val result = super.onNotify(device, receivedCommand)
        // The source is cached only when the superclass reports success and the device is a
        // V4BTDevice; other devices keep no copy.
        if (result) {
            (device as? V4BTDevice)?.audioSource = this.audioSource
        }
        return result
    }
}
