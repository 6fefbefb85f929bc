/*
 * Sets one microphone's volume with command 0xD3 and a nine-byte payload whose sixth byte is the
 * mic index and whose last byte is the volume. Both values are kept in fields. When a V4BTDevice
 * replies with id 0 and a payload starting D3 00, the expected reply ids are cleared first. The
 * volume is then written into the micInfo entry that the index selects. Other replies return false
 * and change nothing.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog2
import frame.BleCommand

class SetJaldeTraMicVolumeCommand(
    micIndex: Int,
    volume: Int
) : GeneralGattCommand() {

    private var micIndex: Int? = 0
    private var newVolume: Int? = 0

    init {
        this.micIndex = micIndex
        newVolume = volume
        commandID = 0xD3.toByte()
        // Example: mic 2 at volume 40 gives 00 0B 06 01 01 02 05 01 28 in hex.
        payload = byteArrayOf(
            0x00,
            0x0B,
            0x06,
            0x01,
            0x01,
            micIndex.toByte(),
            0x05,
            0x01,
            volume.toByte()
        )
        responseCommandIDs.add(0.toByte())
    }

    fun BleCommand.ackSetJaldeTraMicVolumeCommand(): Boolean {
        val _payload = payload
        return commandID == 0.toByte() && _payload != null &&
                _payload.getOrNull(0) == 0xD3.toByte() && _payload.getOrNull(
            1
        ) == 0.toByte()
    }

    override val displaceSameInQueue: Boolean
        get() = true

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false

        DebugLog2.debug(TAG) { "onReceive:${receivedCommand.dataHexString()}" }
        return if (receivedCommand.ackSetJaldeTraMicVolumeCommand()) {
            responseCommandIDs.clear()
            DebugLog2.debug(TAG) { "onReceive() >>> update activeId[$newVolume] enter ack if" }
            this@SetJaldeTraMicVolumeCommand.newVolume?.let { volume ->
                this@SetJaldeTraMicVolumeCommand.micIndex?.let { id ->
                    when (id) {
                        1 -> device.micInfo.jaldeTraMic1Info?.micVolume = volume
                        else -> device.micInfo.jaldeTraMic2Info?.micVolume = volume
                    }
                }
            }

            DebugLog2.debug(TAG) { "onReceive() >>> update jaldeTraMicInfo: ${device.micInfo}" }
            true
        } else {
            DebugLog2.debug(TAG) { "onNotify() >>> illegal" }
            false
        }
    }

    companion object {
        private const val TAG = "SetJaldeTraMicEqualizerCommand"
    }
}
