/*
 * Sends the chosen light element as record 0x4b, length 1, one byte, and reports the parent's
 * reply check.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumLightElement
import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/**
 * 描述：设置灯光元素
 */
class SetStudioLightElementCommand(private val element: EnumLightElement) :
    SetLightInfoCommand(buildPayload(element)) {

    companion object {
        private fun buildPayload(element: EnumLightElement): ByteArray {
            return byteArrayOf(0x4b, 0x01, element.element.toByte())
        }
    }

    /**
     * Passes the parent's result straight through and updates no device state, unlike the sibling
     * light commands.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!super.onNotify(device, receivedCommand))
            return false
        return true
    }
}
