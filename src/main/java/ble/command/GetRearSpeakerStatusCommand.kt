package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Status query with no request body; only the command id is sent.
 */
class GetRearSpeakerStatusCommand : BaseCommand() {
    private var payload: ByteArray? = null
    /**
     * Id comes from the shared mapping table.
     */
    private var commandId = EnumCommandMapping.GET_REAR_SPEAKER_STATUS.bleCmd

    override fun getCommandID(): Int {
        return commandId
    }

    override fun getPayload(): ByteArray? {
        return payload
    }
}
