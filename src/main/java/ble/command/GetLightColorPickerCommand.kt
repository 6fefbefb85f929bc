package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Color picker query; payload stays null, so only the id goes out.
 */
class GetLightColorPickerCommand : BaseCommand() {
    private var payload: ByteArray? = null
    private var commandId = EnumCommandMapping.GET_LIGHT_COLOR_PICKER.bleCmd

    override fun getCommandID(): Int {
        return commandId
    }

    override fun getPayload(): ByteArray? {
        return payload
    }
}
