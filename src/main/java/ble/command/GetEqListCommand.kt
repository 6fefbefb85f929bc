package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the EQ list (no payload).
 * BLE -> 音箱
 */
class GetEqListCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_EQ_LIST.bleCmd
    override val payload: ByteArray? = null
}
