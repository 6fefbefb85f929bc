/*
 * Wraps caller-supplied status bytes as the payload of a general GATT command with ID 0x43, logs
 * them in hex at construction, and allows six seconds for a reply.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.log.DebugLog

/**
 * 设置 PB device 的 player state
 */

open class SetPlayerStatusCommand(bytesStatus: ByteArray) :
    GeneralGattCommand() {
    /**
     * The class is open, so subclasses can override this 6000 ms timeout.
     */
    override val requestTimeoutMills: Long
        get() = 6000L

    companion object {
        private const val TAG = "SetPlayerStatusCommand"
    }

    init {
        super.commandID = 0x43.toByte()
        super.payload = bytesStatus
        DebugLog.debug(TAG, "payload[" + HexUtils.toHexString(bytesStatus) + "]")
    }
}
