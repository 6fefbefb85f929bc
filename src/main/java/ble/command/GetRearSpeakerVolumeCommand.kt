package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Rear speaker volume query; sends the command id with no payload.
 */
class GetRearSpeakerVolumeCommand : BaseCommand() {
    private var payload: ByteArray? = null
    private var commandId = EnumCommandMapping.GET_REAR_SPEAKER_VOLUME.bleCmd

    override fun getCommandID(): Int {
        return commandId
    }

    override fun getPayload(): ByteArray? {
        return payload
    }
}
