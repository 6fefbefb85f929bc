/*
 * Switches the stereo channel with a null payload, so only the six-byte header is sent.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class SwitchBravonixStereoChannelCommand : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.SWITCH_BRAVONIX_STEREO_CHANNEL.bleCmd

    override val payload: ByteArray? = null
}
