package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest
import app.locale2.JsonUtils

/**
 * Sets the soundscape config: the request as JSON.
 * BLE -> 音箱
 */
class SetSoundscapeV2ConfigCommand(val request: SetSoundscapeV2ConfigRequest) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_SOUNDSCAPE_V2_CONFIG.bleCmd
    override val payload: ByteArray = JsonUtils.parseBeanToJson(request).toByteArray()
}
