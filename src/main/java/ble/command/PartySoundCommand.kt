/*
 * Plays a party sound, sending the caller's string unchanged as the command payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 播放派对音效
 * BLE -> 音箱
 *
 * payload 为原样传入的字符串
 */
class PartySoundCommand(value: String) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.PLAY_PARTY_SOUND.bleCmd

    /**
     * Converted once at construction, encoded as UTF-8.
     */
    override val payload: ByteArray = value.toByteArray()
}
