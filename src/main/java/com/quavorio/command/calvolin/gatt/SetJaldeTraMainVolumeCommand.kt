/*
 * Sets a main volume through command 0xD3, whose payload is 00 08 01 followed by the volume byte.
 * The volume is kept in a field. Once a V4BTDevice acknowledges with id 0 and a payload starting
 * D3 00, the field's value goes to micInfo.setMainMicVolume. Any other reply changes nothing and
 * returns false.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog2
import frame.BleCommand

class SetJaldeTraMainVolumeCommand(
    volume: Int
) : GeneralGattCommand() {
    private var newVolume: Int? = 0

    override val displaceSameInQueue: Boolean
        get() {
            return true
        }

    init {
        newVolume = volume
        commandID = 0xD3.toByte()
        // volume.toByte() keeps only the low 8 bits, so 300 is sent as 0x2C while micInfo still
        // receives 300.
        payload = byteArrayOf(0x00, 0x08, 0x01, volume.toByte())
        responseCommandIDs.add(0.toByte())
    }

    fun BleCommand.ackSetJaldeTraMainVolumeCommand(): Boolean {
        val _payload = payload
        // getOrNull yields null for a missing index, so a reply with fewer than two payload bytes
        // fails instead of throwing.
        return commandID == 0.toByte() && _payload != null &&
                _payload.getOrNull(0) == 0xD3.toByte() && _payload.getOrNull(
            1
        ) == 0.toByte()
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false
        DebugLog2.debug(TAG) { "onNotify:${receivedCommand.dataHexString()}" }
        return if (receivedCommand.ackSetJaldeTraMainVolumeCommand()) {
            responseCommandIDs.clear()
            newVolume?.let {
                device.micInfo.setMainMicVolume(it)
            }
            DebugLog2.debug(TAG) { "onReceive() >>> update jaldeTraMicInfo: ${device.micInfo}" }
            true
        } else {
            DebugLog2.debug(TAG) { "onNotify() >>> illegal" }
            false
        }
    }

    companion object {
        private const val TAG = "SetJaldeTraMainVolumeCommand"
    }
}
