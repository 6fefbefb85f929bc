/*
 * Turns projection on or off through a light-info write, then mirrors the chosen state into a
 * V4BTDevice's feature set after the parent accepts the reply.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumLightSwitch
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import frame.BleCommand

class SetProjectionCommand(private val projection: EnumLightSwitch) :
    SetLightInfoCommand(
        assemblePayload(projection)
    ) {
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!super.onNotify(device, receivedCommand)) {
            return false
        }
        if(device is V4BTDevice){
            // The safe call skips the update when the feature set is null, and the method still
            // returns true.
            device.deviceFeatureSet?.projection = projection.boolValue
        }
        return true
    }

    companion object {
        private fun assemblePayload(projection: EnumLightSwitch): ByteArray {
            //projection
            return byteArrayOf(
                0x51.toByte(), 0x01.toByte(),
                projection.byteValue
            )
        }
    }
}
