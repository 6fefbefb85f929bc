package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the Alexa CBL status (no payload).
 * BLE -> 音箱
 */
class GetAlexaCblStatusCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.ALEXA_CBL_STATUS.bleCmd
    override val payload: ByteArray? = null
}
