package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Chromecast opt-in query; payload is always null.
 */
class GetChromecastOptInCommand : BaseCommand() {
    private var payload: ByteArray? = null
    private var commandId = EnumCommandMapping.GET_CHROMECAST_OPT_IN.bleCmd

    override fun getCommandID(): Int {
        return commandId
    }

    override fun getPayload(): ByteArray? {
        return payload
    }
}
