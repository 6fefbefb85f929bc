/*
 * Previews a soundscape by serialising the request object to JSON and sending it as the payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.PreviewSoundscapeRequest
import app.locale2.JsonUtils

/**
 * BLE -> 音箱
 * 预览Soundscape音效
 */
class PreviewSoundscapeCommand(private val request: PreviewSoundscapeRequest) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.PREVIEW_SOUNDSCAPE.bleCmd
    /**
     * Serialised during construction, so changes made to the request afterwards do not alter this
     * payload.
     */
    override val payload: ByteArray = JsonUtils.parseBeanToJson(request).toByteArray()
}
