package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the soundscape config (no payload).
 * BLE -> 音箱
 */
class GetSoundscapeV2ConfigCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_SOUNDSCAPE_V2_CONFIG.bleCmd
    override val payload: ByteArray? = null
}
