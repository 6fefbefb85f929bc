/*
 * Builds a payload-less BLE command keyed by the GET_REAR_SPEAKER_STATUS mapping's bleCmd.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetRearSpeakerStatusCommand : BaseCommand() {
    override val payload: ByteArray? = null
    override val commandID: Int = EnumCommandMapping.GET_REAR_SPEAKER_STATUS.bleCmd
}
