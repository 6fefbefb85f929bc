/*
 * Sends the LE Audio status value as a one-byte payload under command ID -26 and reports whether
 * the notification acknowledges it. A successful reply changes no device state, so the result is
 * only the match outcome, and only for a V4BTDevice.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.LeAudioStatus
import com.quavorio.log.DebugLog2
import frame.BleCommand

class SetLeAudioStatusCommand(val status: LeAudioStatus) : GeneralGattCommand() {

    init {
        // -26 is 0xE6 as an unsigned byte, and the dedicated reply ID -27 checked below is 0xE5.
        commandID = (-26).toByte()
        responseCommandIDs.add(0.toByte())
        val payload = byteArrayOf(status.value.toByte())
        this.payload = payload
        DebugLog2.debug(TAG) { "SetLeAudioStatusCommand init content:${this.dataHexString()}" }
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog2.debug(TAG) { "SetLeAudioStatusCommand SetLeAudioStatusCommand onReceive receivedPayload: ${receivedCommand.dataHexString()}" }
        return if (receivedCommand.matches()) {
            DebugLog2.debug(TAG) { "onNotify() >>> success" }
            // Clearing happens only on a match. A non-matching reply leaves the expected IDs in
            // place and returns false.
            responseCommandIDs.clear()
            true
        } else {
            DebugLog2.warn(TAG) { "onNotify() >>> illegal" }
            false
        }
    }

    companion object {

        const val TAG = "SetLeAudioStatusCommand"

        // Accepts a generic ack echoing this command with status 0, or the dedicated response ID.
        fun BleCommand.matches(): Boolean {
            val payload = this.payload
            // The generic-ack branch needs both ID 0 and a payload of at least two bytes, so an ID
            // 0 reply with a one-byte payload fails here.
            return (if (commandID.toByte() == 0.toByte()
                    && payload != null && payload.size >= 2
                    && payload[0] == (-26).toByte() && payload[1] == 0.toByte()
                ) {
                true
            } else if (commandID.toByte() == (-27).toByte()
            ) {
                true
            } else {
                false
            })
        }
    }
}
