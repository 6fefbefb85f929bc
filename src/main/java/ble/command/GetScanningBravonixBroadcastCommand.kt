package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the current scanning broadcast state; sends no payload.
 */
class GetScanningBravonixBroadcastCommand : BaseCommand() {
    private var payload: ByteArray? = null
    private var commandId = EnumCommandMapping.GET_SCANNING_BRAVONIX_BROADCAST.bleCmd

    override fun getCommandID(): Int {
        return commandId
    }

    override fun getPayload(): ByteArray? {
        return payload
    }
}
