/*
 * Builds the GATT command that writes the auto-off timer, sent with command ID 0xB7 and a
 * six-second timeout.
 */
package com.quavorio.command.calvolin.gatt.timer

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.util.Tools

class SetAutoOffTimerCommand(private val timerSettings: Int) : GeneralGattCommand() {
    companion object {
        private const val TAG = "SetAutoOffTimerCommand"
    }

    override val requestTimeoutMills: Long
        get() = 6000L

    init {
        commandID = 0xB7.toByte()
        // The payload is timerSettings encoded in little-endian order, so the low byte is sent
        // first.
        payload = Tools.toLittleEndianBytes2(timerSettings)
    }
}
