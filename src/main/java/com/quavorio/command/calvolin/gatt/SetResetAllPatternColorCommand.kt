/*
 * Resets the colours of every light pattern through SetLightInfoCommand, using the fixed payload
 * 0x55, 0x01, 0x00.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/**
 * SetResetAllPatternColorCommand
 *
 *
 * command ： 0x55,0x01,0x00
 */
class SetResetAllPatternColorCommand : SetLightInfoCommand(
        ResetAllPatternPayloadBuilder.buildPayload()
){
    companion object ResetAllPatternPayloadBuilder {
        private fun buildPayload(): ByteArray {
            return byteArrayOf(
                0x55,
                0x01,
                0.toByte()
            )
        }
    }

    /**
     * Adds no checks of its own. It returns false exactly when the parent rejects the notification
     * and true otherwise.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!super.onNotify(device, receivedCommand)) {
            return false
        }
        return true
    }
}
