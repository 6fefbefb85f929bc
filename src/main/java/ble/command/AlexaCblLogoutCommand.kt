package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Logs out of Alexa CBL (no payload).
 * BLE -> 音箱
 */
class AlexaCblLogoutCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.ALEXA_CBL_LOGOUT.bleCmd
    override val payload: ByteArray? = null
}
