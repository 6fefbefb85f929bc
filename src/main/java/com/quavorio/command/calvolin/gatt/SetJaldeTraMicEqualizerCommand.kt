/*
 * Selects a mic equalizer preset with command 0xD3 and payload 00 07 01 followed by the preset
 * byte. The byte is kept in activeId. When a V4BTDevice replies with id 0 and a payload starting
 * D3 00, that value is written to micInfo.jaldeTraDonglePresetEQIndex, and then the expected reply
 * ids are cleared. Other replies leave micInfo untouched and return false.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog2
import frame.BleCommand

class SetJaldeTraMicEqualizerCommand(
    activeId: Byte
) : GeneralGattCommand() {
    /**
     * Assigned from the constructor argument of the same name in init, so it is non-null whenever
     * onNotify reads it.
     */
    private var activeId: Byte? = 0

    override val displaceSameInQueue: Boolean
        get() {
            return true
        }

    init {
        this.activeId = activeId
        commandID = 0xD3.toByte()
        payload = byteArrayOf(0x00, 0x07, 0x01, activeId)
        responseCommandIDs.add(0.toByte())
    }


    fun BleCommand.ackSetJaldeTraMicEqualizerCommand(): Boolean {
        val _payload = payload
        return commandID == 0.toByte() && _payload != null &&
                _payload.getOrNull(0) == 0xD3.toByte() && _payload.getOrNull(
            1
        ) == 0.toByte()
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false

        DebugLog2.debug(TAG) { "onNotify:${receivedCommand.dataHexString()}" }
        return if (receivedCommand.ackSetJaldeTraMicEqualizerCommand()) {
            DebugLog2.debug(TAG) { "onReceive() >>> update activeId[$activeId] enter ack if" }
            this@SetJaldeTraMicEqualizerCommand.activeId?.let {
                DebugLog2.debug(TAG) { "onReceive() >>> update device.jaldeTraMicInfo?.micPresetEQIndex: ${device.micInfo.jaldeTraDonglePresetEQIndex}" }
                // Masking turns the signed byte into the range 0..255, so a preset byte of -1
                // (0xFF) is stored as 255.
                device.micInfo.jaldeTraDonglePresetEQIndex = it.toInt() and 0xFF
            }
            responseCommandIDs.clear()
            true
        } else {
            DebugLog2.debug(TAG) { "onReceive() >>> illegal" }
            false
        }
    }

    companion object {
        private const val TAG = "SetJaldeTraMicEqualizerCommand"
    }
}
