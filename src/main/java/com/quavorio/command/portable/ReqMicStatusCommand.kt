/*
 * Sends command 0x13 with a payload of the device index and 0x53, then waits for 0x12. It stores
 * whether the first reply byte is positive in the device's spotifyConnected field.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqMicStatusCommand(devIndex: Int) : GeneralGattCommand() {

    init {
        commandID = 0x13.toByte()
        responseCommandIDs.add(0x12.toByte())
        // -1 falls back to device index 0
        val devId = if (devIndex == -1) 0 else devIndex
        // Example: devIndex -1 sends 00 53, and devIndex 2 sends 02 53.
        payload = byteArrayOf(devId.toByte(), "53".toInt(16).toByte())
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V2BTDevice) {
            return false
        }

        val payload = receivedCommand.payload
        DebugLog.debug(TAG, "mic status received: $payload")

        // Accepts only an 0x12 reply with a non-empty payload; anything else leaves
        // responseCommandIDs as it is and returns false.
        if (!(0x12.toByte() != receivedCommand.commandID.toByte()
                        || Tools.isNullOrEmptyBytes(payload))) {

            if (payload != null && payload.isNotEmpty()) {
                // Byte is signed, so 0x01 to 0x7F give true, while 0x00 and 0x80 to 0xFF give
                // false.
                device.spotifyConnected = payload[0] > 0
            }

            responseCommandIDs.clear()
            DebugLog.debug(TAG, "onNotify() >>> success == mic status: ${device.isSpotifyConnected()}")
            return true
        }

        DebugLog.debug(TAG, "onNotify() >>> illegal")
        return false
    }

    companion object {
        private const val TAG = "ReqMicStatusCommand"
    }

}
