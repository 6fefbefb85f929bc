/*
 * Sends command -70 with a 16-bit standby timer value in little-endian order, and expects the
 * reply under command ID 0. onNotify accepts a reply only for a V4BTDevice whose payload echoes
 * -70 followed by status 0. It then empties the expected response IDs and returns true.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.toHexString
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetAutoStandbyTimerCommand(value: Int) : GeneralGattCommand() {

    companion object {
        const val TAG = "SetAutoStandbyTimerCommand"

        /**
         * Payload byte 0 echoes the request's command ID and byte 1 is the status. A payload
         * shorter than two bytes, or a null one, is rejected.
         */
        fun BleCommand.isTimerResponse(): Boolean {
            return commandID == 0.toByte() && payload?.let { pl ->
                (pl.size >= 2) && pl[0] == (-70).toByte() && pl[1] == 0.toByte()
            } ?: false
        }
    }

    init {
        // Worked example: value 300 (0x012C) gives payload 2C 01. Bits above the lowest 16 are
        // dropped.
        this.commandID = (-70).toByte()

        this.responseCommandIDs.add(0.toByte())

        // Low byte first, then high byte
        payload = byteArrayOf(
            (value).toByte(),
            ((value shr 8) and 0xFF).toByte()
        )

        DebugLog.info(TAG, "payload[${payload?.toHexString()}]")
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        (device as? V4BTDevice) ?: return false

        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")

        if (!receivedCommand.isTimerResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        }

        DebugLog.debug(TAG, "onNotify() >>> success")

        // The expected IDs are cleared only after a matching reply. Replies that fail the check
        // leave them in place and return false.
        this.responseCommandIDs.clear()
        return true

    }
}
