package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Sets up the group (no payload).
 * BLE -> 音箱
 */
class SetBravoNixGroupCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_AURA_CAST_GROUP.bleCmd
    override val payload: ByteArray? = null
}
