/*
 * Plays a tone, sending the given JSON string as UTF-8 bytes exactly as passed in.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 播放提示音。
 */
class PlayToneCommand(payloadJson: String) : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.PLAY_TONE.bleCmd

    override val payload: ByteArray = payloadJson.toByteArray()
}
