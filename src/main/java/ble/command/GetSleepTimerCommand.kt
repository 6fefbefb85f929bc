package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Sleep timer query; payload is always null.
 */
class GetSleepTimerCommand : BaseCommand() {
    private var payload: ByteArray? = null
    private var commandId = EnumCommandMapping.GET_SLEEP_TIMER.bleCmd

    override fun getCommandID(): Int {
        return commandId
    }

    override fun getPayload(): ByteArray? {
        return payload
    }
}
