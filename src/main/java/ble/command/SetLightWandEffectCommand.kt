package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Light wand effect chosen by pattern id.
 */
class SetLightWandEffectCommand(private val lightPatternId:Int) : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.SET_LIGHT_WAND_EFFECT.bleCmd

    override val payload: ByteArray?
        // Rebuilt on every read from the mapping's format string, so each read returns a new
        // array.
        get() = String.format(EnumCommandMapping.SET_LIGHT_WAND_EFFECT.payloadFormat, lightPatternId).toByteArray()
}
