package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * IR-learn command that carries no payload.
 */
class SetIrLearnCommand : BaseCommand() {
    /**
     * Always null; only the id goes out.
     */
    private var payload: ByteArray? = null
    private var commandId = EnumCommandMapping.SET_IR_LEARN.bleCmd

    override fun getCommandID(): Int {
        return commandId
    }

    override fun getPayload(): ByteArray? {
        return payload
    }
}
