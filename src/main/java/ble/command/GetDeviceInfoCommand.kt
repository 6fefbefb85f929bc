package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Device info query; payload is always null.
 */
class GetDeviceInfoCommand : BaseCommand() {
    private var payload: ByteArray? = null
    private var commandId = EnumCommandMapping.GET_DEVICE_INFO.bleCmd

    override fun getCommandID(): Int {
        return commandId
    }

    override fun getPayload(): ByteArray? {
        return payload
    }
}
