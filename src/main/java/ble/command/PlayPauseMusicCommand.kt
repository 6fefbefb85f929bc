/*
 * Toggles music play or pause using the mapping's fixed payload format string as the payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 播放/暂停音乐
 * BLE -> 音箱
 */
class PlayPauseMusicCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.PLAY_PAUSE_MUSIC.bleCmd
    /**
     * A getter, so every read encodes the format string again and returns a new byte array.
     */
    override val payload: ByteArray?
        get() = EnumCommandMapping.PLAY_PAUSE_MUSIC.payloadFormat.toByteArray()
}
