/*
 * Open base command 19 for device info writes. The payload is a leading 0 byte followed by a copy
 * of the given bytes, with a 6-second request timeout. onNotify accepts a command-0 reply from a
 * V4BTDevice that echoes 19 with status 0. Subclasses such as the name command call it first and
 * apply their local change only when it returns true.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

open class SetDevInfoCommand(
    bytesPayload: ByteArray
) : GeneralGattCommand() {

    /**
     * Replaces the base timeout for every device info write, including the subclasses.
     */
    override val requestTimeoutMills: Long
        get() = 6000L

    companion object {
        private const val TAG = "SetDevInfoCommand"

        /**
         * The check needs at least two payload bytes: the echoed ID 19 and status 0.
         */
        fun BleCommand.isDevInfoResponse(): Boolean {
            return commandID == 0.toByte() && payload?.let { pl ->
                (pl.size >= 2) && pl[0] == 19.toByte() && pl[1] == 0.toByte()
            } ?: false
        }
    }

    /**
     * The input array is copied, so later changes to the caller's array do not alter the payload.
     * Example: bytes [C1, 03] give the payload [00, C1, 03].
     */
    init {
        this.commandID = 19.toByte()
        this.responseCommandIDs.add(0.toByte())
        // A leading 0 byte precedes the given device info bytes
        payload = byteArrayOf(
            0,
            *bytesPayload.copyOf()
        )
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        (device as? V4BTDevice) ?: return false

        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")

        if (!receivedCommand.isDevInfoResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        }

        DebugLog.debug(TAG, "onNotify() >>> success")

        // Cleared only after an accepted reply, so a rejected one keeps the expected IDs in place.
        this.responseCommandIDs.clear()
        return true

    }

}
