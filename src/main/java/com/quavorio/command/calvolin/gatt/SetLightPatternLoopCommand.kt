/*
 * Switches the device's pattern playback to looping with a fixed payload that takes no arguments.
 * Once the reply is accepted, it marks the looping state on a V4BTDevice's light settings.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumPatternLoop
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import frame.BleCommand

class SetLightPatternLoopCommand : SetLightInfoCommand(assemblePayload()) {
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!super.onNotify(device, receivedCommand)) {
            return false
        }
        if (device is V4BTDevice) {
            val lightSettings = device.devicemisc
            // Skipped when the device has no settings.
            lightSettings?.loopingPattern = EnumPatternLoop.LOOPING
        }
        return true
    }

    companion object {
        private fun assemblePayload(): ByteArray {
            //loop Pattern
            return byteArrayOf(0x36, 0x01, EnumPatternLoop.LOOPING.value)
        }
    }
}
