package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Cancels the soundscape preview (no payload).
 * BLE -> 音箱
 */
class CancelSoundscapePreviewCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.CANCEL_SOUNDSCAPE.bleCmd
    override val payload: ByteArray? = null
}
