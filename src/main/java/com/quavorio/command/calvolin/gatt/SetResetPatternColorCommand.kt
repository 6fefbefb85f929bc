/*
 * Resets the colour of one light pattern through SetLightInfoCommand. The payload 0x50, 0x01 is
 * followed by that pattern's token byte.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/**
 * SetResetPatternColorCommand
 *
 *
 * command ： 0x50,0x01,patternTokenId
 */
class SetResetPatternColorCommand(private val pattern: EnumLightPattern) : SetLightInfoCommand(
        ResetPatternPayloadBuilder.buildPayload(pattern)
){

    companion object ResetPatternPayloadBuilder {
        /**
         * toByte keeps only the low 8 bits of the token. A token of 300 therefore becomes 44, and
         * 200 becomes -56.
         */
        private fun buildPayload(pattern: EnumLightPattern): ByteArray {
            return byteArrayOf(
                0x50,
                0x01,
                pattern.patternTokenId.toByte()
            )
        }
    }

    /**
     * Passes the parent's verdict straight through: false when SetLightInfoCommand rejects the
     * notification, true otherwise.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!super.onNotify(device, receivedCommand)) {
            return false
        }
        return true
    }
}
