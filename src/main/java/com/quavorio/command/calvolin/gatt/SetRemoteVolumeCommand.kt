/*
 * Sends a volume change through SetPlayerStatusCommand using the four-byte payload 0x00, 0x42,
 * 0x01, bVolume.
 */
package com.quavorio.command.calvolin.gatt

/**
 * SetRemoteVolumeCommand
 * command ： 0x00,0x42,0x01,bVolume
 */
public class SetRemoteVolumeCommand(private val percentageVolume: Int, bVolume: Byte) :
    SetPlayerStatusCommand(
        VolumePayloadBuilder.buildVolumePayload(bVolume)
    ) {
    companion object VolumePayloadBuilder {
        private const val TAG = "SetRemoteVolumeCommand"

        /**
         * "42".toByte(16) parses the text as hexadecimal, so the second byte is 0x42.
         */
        private fun buildVolumePayload(bVolume: Byte): ByteArray = byteArrayOf(
            0,
            "42".toByte(16),
            1,
            bVolume
        )
    }
}
