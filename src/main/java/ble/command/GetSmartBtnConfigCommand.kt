package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the smart button config (no payload).
 * BLE -> 音箱
 */
class GetSmartBtnConfigCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_SMART_BTN_CONFIG.bleCmd
    override val payload: ByteArray? = null
}
