package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.SetBravonixBroadcastRequest
import app.locale2.JsonUtils

/**
 * Sets the broadcast: the request as JSON.
 * BLE -> 音箱
 */
class SetBravonixBroadcastCommand(request: SetBravonixBroadcastRequest) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_BRAVONIX_BROADCAST.bleCmd
    override val payload: ByteArray = JsonUtils.parseBeanToJson(request).toByteArray()
}
