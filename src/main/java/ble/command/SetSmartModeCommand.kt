package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.SetSmartModeRequest
import app.locale2.JsonUtils

/**
 * Sets the smart mode: the request as JSON.
 * BLE -> 音箱
 */
class SetSmartModeCommand(request: SetSmartModeRequest) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_SMART_MODE.bleCmd
    override val payload: ByteArray = JsonUtils.parseBeanToJson(request).toByteArray()
}
