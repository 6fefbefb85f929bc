/*
 * Passes caller-built light bytes unchanged as the primary section of a SetLightInfoCommand, so it
 * sends command 51 with mode byte 0 in front.
 */
package com.quavorio.command.calvolin.gatt

import frame.BleCommand

class SetLightCtrlMainSwitchForGen2Command(private val lightTokens: ByteArray) :
    SetLightInfoCommand(lightTokens, null) {

    companion object {

        private const val TAG = "SetLightPatternForGen2Command"

        fun BleCommand.matches(): Boolean {
            return commandID.toByte() == 0.toByte()
        }

    }
}
