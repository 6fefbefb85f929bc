/*
 * Builds a one-byte on/off request under command ID -13 and checks each notification against two
 * accepted reply shapes. Only a matching reply for a V4BTDevice updates the device's mic-detection
 * flag. The result then comes from the shared CalvoLinGattCommandProcessor.processCommand2 rather
 * than being fixed to true.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog2
import frame.BleCommand

open class SetFeedbackToneCommand(private val isOn: Boolean) : GeneralGattCommand() {

    init {
        // Command ID -13 is 0xF3 as an unsigned byte. A reply may echo it or arrive with ID -14
        // (0xF2).
        commandID = (-13).toByte()
        responseCommandIDs.add((-14).toByte())
        payload = byteArrayOf(if (isOn) 0x01.toByte() else 0x00.toByte())
    }

    override fun onNotify(
        device: BaseBTDevice<*, *>, receivedCommand: BleCommand
    ): Boolean {
        if (device is V4BTDevice) {
            DebugLog2.debug(TAG) { "onNotify:${receivedCommand.dataHexString()}" }
            if (receivedCommand.matches()) {
                // The flag takes the requested value before processCommand2 runs. It stays set
                // even if that call's first value is false.
                device.isDetectingMic = isOn
                DebugLog2.debug(TAG) { "onNotify() >>> success" }
                responseCommandIDs.clear()
                return CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
            } else {
                DebugLog2.debug(TAG) { "onNotify() >>> illegal" }
                return false
            }
        }
        return false
    }

    companion object {

        private const val TAG = "SetFeedbackToneCommand"

        // Accepts an ack echoing this command with status 0, or the dedicated response ID.
        fun BleCommand.matches(): Boolean {
            val payload = this.payload
            // The echo branch checks only the payload, not commandID, so any reply whose first two
            // bytes are -13 and 0 passes.
            return (payload != null && payload.size >= 2
                    && payload[0] == (-13).toByte() && payload[1] == 0x00.toByte())
                    || commandID.toByte() == (-14).toByte()
        }
    }
}
