/*
 * Builds a payload-less BLE command keyed by the GET_REAR_SPEAKER_VOLUME mapping's bleCmd.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetRearSpeakerVolumeCommand : BaseCommand() {
    override val payload: ByteArray? = null
    override val commandID: Int = EnumCommandMapping.GET_REAR_SPEAKER_VOLUME.bleCmd
}
