package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * DJ pad query; payload is always null.
 */
class GetDjPadCommand : BaseCommand() {
    private var payload: ByteArray? = null
    private var commandId = EnumCommandMapping.GET_DJ_PAD.bleCmd

    override fun getCommandID(): Int {
        return commandId
    }

    override fun getPayload(): ByteArray? {
        return payload
    }
}
