/*
 * Skips to the previous track using the mapping's fixed payload format as the payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 上一首
 * BLE -> 音箱
 */
class PrevMusicCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.PREV_MUSIC.bleCmd
    /**
     * Each read re-encodes the format string into a new byte array.
     */
    override val payload: ByteArray?
        get() = EnumCommandMapping.PREV_MUSIC.payloadFormat.toByteArray()
}
