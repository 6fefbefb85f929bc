/*
 * Builds the GATT command that reads the auto-off timer, sent with command ID 0xB5 and no payload.
 */
package com.quavorio.command.calvolin.gatt.timer

import com.quavorio.command.common.GeneralGattCommand

class ReqAutoOffTimerCommand : GeneralGattCommand() {
    companion object {
        private const val TAG = "ReqAutoOffTimer"
    }

    /**
     * A reply is given six seconds before the request times out.
     */
    override val requestTimeoutMills: Long
        get() = 6000L

    init {
        commandID = 0xB5.toByte()
    }

}
