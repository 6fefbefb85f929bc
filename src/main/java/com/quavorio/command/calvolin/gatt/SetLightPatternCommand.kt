/*
 * Writes the chosen light pattern to the device and, after the parent accepts the reply, records
 * it on a V4BTDevice's light settings.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import frame.BleCommand

class SetLightPatternCommand(private val pattern: EnumLightPattern) :
    SetLightInfoCommand(
        assemblePayload(pattern)
    ) {
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!super.onNotify(device, receivedCommand)) {
            return false
        }
        if (device is V4BTDevice) {
            val lightSettings = device.devicemisc
            // Unlike the main-switch command, missing settings are not created here. With no
            // settings the pattern is sent but not stored locally.
            lightSettings?.pattern = pattern
        }
        return true
    }

    companion object {
        private const val TAG = "SetLightPatternCommand"

        private fun assemblePayload(pattern: EnumLightPattern): ByteArray {
            //pattern
            return byteArrayOf(0x31, 0x01, pattern.patternTokenId.toByte())
        }
    }
}
