package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Sets the group's parameters: the page's JSON as it is, under the set-group command.
 * BLE -> 音箱
 */
class SetBravoNixGroupParameterCommand(val payloadJson: String) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_AURA_CAST_GROUP.bleCmd
    override val payload: ByteArray? = payloadJson.toByteArray()
}
