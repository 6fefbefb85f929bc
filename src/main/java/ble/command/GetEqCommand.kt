package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the active EQ (no payload).
 * BLE -> 音箱
 */
class GetEqCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_EQ.bleCmd
    override val payload: ByteArray? = null
}
