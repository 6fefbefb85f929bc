/*
 * Switches one light element through SetLightInfoCommand. After an accepted reply, it records the
 * change in the V4BTDevice's devicemisc via updateElement2.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumLightSwitch
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import frame.BleCommand

class SetLightElementCommand(private val element: Byte, private val lightSwitch: EnumLightSwitch)
    : SetLightInfoCommand(assemblePayload(element, lightSwitch), null) {

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // The element is updated only after an accepted reply. A null devicemisc still
        // yields true.
        if (super.onNotify(device, receivedCommand)) {
            (device as? V4BTDevice)?.devicemisc?.apply {
                updateElement2("SetLightElementCommand",element,lightSwitch)
            }
            return true
        } else {
            return false
        }
    }

    companion object {

        private const val TAG = "SetLightElementCommand"

        private fun assemblePayload(element: Byte, lightSwitch: EnumLightSwitch): ByteArray {
            // With the parent's mode byte the request is four bytes: 0, the element, 1, then the
            // switch's byte value. For example, element 7 with a switch whose byteValue is 1 gives
            // [0, 7, 1, 1].
            return byteArrayOf(
                element,
                1,
                lightSwitch.byteValue.toByte()
            )
        }

    }
}
