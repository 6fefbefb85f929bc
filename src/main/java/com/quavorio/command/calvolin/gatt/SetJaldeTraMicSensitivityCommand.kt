/*
 * Sets mic sensitivity with command 0xD3 and payload 00 0D 01 followed by the sensitivity byte. A
 * V4BTDevice reply with id 0 and a payload starting D3 00 copies the stored sensitivity into
 * micInfo.micSensitivity and clears the expected reply ids. Any other reply returns false without
 * touching micInfo.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog2
import frame.BleCommand

class SetJaldeTraMicSensitivityCommand(sensitivity: Int) : GeneralGattCommand() {

    private var sensitivity: Int? = 0

    override val displaceSameInQueue: Boolean
        get() = true

    init {
        this.sensitivity = sensitivity
        commandID = 0xD3.toByte()
        // toByte keeps only the low 8 bits, so 260 is sent as 0x04, yet micInfo later gets the
        // full 260 from the field.
        payload = byteArrayOf(0x00, 0x0D, 0x01, sensitivity.toByte())
        responseCommandIDs.add(0.toByte())
    }

    fun BleCommand.ackSetJaldeTraMicSensitivityCommand(): Boolean {
        val _payload = payload
        // Inside this member extension, commandID and payload refer to the received reply, not to
        // this command's own 0xD3 request.
        return commandID == 0.toByte() && _payload != null &&
                _payload.getOrNull(0) == 0xD3.toByte() && _payload.getOrNull(
            1
        ) == 0.toByte()
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false

        DebugLog2.debug(TAG) { "onNotify:${receivedCommand.dataHexString()}" }
        return if (receivedCommand.ackSetJaldeTraMicSensitivityCommand()) {
            DebugLog2.debug(TAG) { "onReceive() >>> update micSensitivity[$sensitivity] enter ack if" }
            this@SetJaldeTraMicSensitivityCommand.sensitivity?.let {
                device.micInfo.micSensitivity = it
            }
            DebugLog2.debug(TAG) { "onReceive() >>> update micSensitivity[${device.micInfo.micSensitivity}] leave ack if" }
            responseCommandIDs.clear()
            true
        } else {
            DebugLog2.debug(TAG) { "onReceive() >>> illegal" }
            false
        }
    }

    companion object {
        private const val TAG = "SetJaldeTraMicSensitivityCommand"
    }
}
