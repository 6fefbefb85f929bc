/*
 * Sends a light-info write that sets the main light switch. Once the parent's onNotify accepts the
 * reply, it stores that switch on a V4BTDevice's light settings and copies the switch's boolean
 * into the feature set's enable flag.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumLightSwitch
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.LightSettings
import com.quavorio.discover.bean.bt.V4BTDevice
import frame.BleCommand

class SetLightMainSwitchCommand(private val mainSwitch: EnumLightSwitch) :
    SetLightInfoCommand(
        assemblePayload(mainSwitch)
    ) {
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // A rejected reply returns false at once, so no local state changes.
        if (!super.onNotify(device, receivedCommand)) {
            return false
        }
        if (device is V4BTDevice) {
            var lightSettings = device.devicemisc
            // Creates and attaches settings when none exist, so the switch value is still recorded
            // on a device that had no settings yet.
            if (lightSettings == null) {
                lightSettings = LightSettings()
                device.devicemisc = lightSettings
            }
            lightSettings.mainSwitch = mainSwitch
            device.deviceFeatureSet.enable = mainSwitch.boolValue
        }
        return true
    }

    companion object {
        private fun assemblePayload(mainSwitch: EnumLightSwitch): ByteArray {
            //switchOnOff
            return byteArrayOf(
                0x99.toByte(), 0x01.toByte(),
                mainSwitch.byteValue
            )
        }
    }
}
