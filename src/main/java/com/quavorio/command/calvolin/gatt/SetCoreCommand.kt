/*
 * Sets the core light switch through the SetLightInfoCommand flow, with a three-byte light setting
 * entry. Once the parent has accepted the reply, the switch's boolean form is copied into the
 * device's feature set.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumLightSwitch
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import frame.BleCommand

class SetCoreCommand(private val core: EnumLightSwitch) :
    SetLightInfoCommand(assemblePayload(core)) {
    companion object {
        // Light setting key 86, value length 1, then the switch value
        private fun assemblePayload(projection: EnumLightSwitch): ByteArray {
            return byteArrayOf(86, 1, projection.byteValue)
        }
    }


    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // The parent's reply check runs first, so the feature set changes only after the device
        // has acknowledged the command.
        if (!super.onNotify(device, receivedCommand)) {
            return false
        }
        (device as? V4BTDevice)?.deviceFeatureSet?.apply {
            // The label is needed because inside apply a bare core would resolve to the feature
            // set's own property. A non-V4 device or a null feature set is skipped, but the method
            // still returns true.
            core = this@SetCoreCommand.core.boolValue
        }
        return true
    }
}
