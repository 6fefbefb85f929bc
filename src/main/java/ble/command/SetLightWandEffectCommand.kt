package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Light wand effect chosen by pattern id.
 */
class SetLightWandEffectCommand(private val lightPatternId:Int) : BaseCommand() {

    private var commandId = EnumCommandMapping.SET_LIGHT_WAND_EFFECT.bleCmd

    override fun getCommandID(): Int {
        return commandId
    }

    override fun getPayload(): ByteArray? {
        // Rebuilt on every call from the mapping's format string, so each call returns a new
        // array.
        return String.format(EnumCommandMapping.SET_LIGHT_WAND_EFFECT.payloadFormat, lightPatternId).toByteArray()
    }
}
