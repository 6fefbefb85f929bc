/*
 * Builds command -11 with a two-byte payload: the auth action's command byte, then the duration.
 * The companion extensions recognise the reply as command -10, and treat it as a success when its
 * first payload byte is 0.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.toHexString
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetAuthCommand(
    private val action: EnumAuthAction,
    private val durationSeconds: Int
) : GeneralGattCommand() {
    companion object {
        private const val TAG = "ReqAuthCommand"

        fun BleCommand.isAuthResponse(): Boolean {
            return commandID == (-10).toByte()
        }

        fun BleCommand.isAuthSuccess(): Boolean {
            // getOrNull(0) yields null for a null or empty payload, so such a reply counts as a
            // failure rather than throwing.
            return isAuthResponse() && (this.payload?.getOrNull(0) == 0.toByte())
        }
    }

    init {
        this.commandID = (-11).toByte()
        // Only the low 8 bits of durationSeconds are sent, so 300 goes out as 44. Unlike the other
        // set commands here, no response command ID is added.
        this.payload = byteArrayOf(action.command, durationSeconds.toByte())

        DebugLog.debug(TAG, "() >>> payload[${payload?.toHexString()}]")
    }

}
