package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the smart mode (no payload).
 * BLE -> 音箱
 */
class GetSmartModeCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_SMART_MODE.bleCmd
    override val payload: ByteArray? = null
}
