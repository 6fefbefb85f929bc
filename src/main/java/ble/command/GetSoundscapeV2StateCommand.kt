package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the soundscape state (no payload).
 * BLE -> 音箱
 */
class GetSoundscapeV2StateCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_SOUNDSCAPE_V2_STATE.bleCmd
    override val payload: ByteArray? = null
}
