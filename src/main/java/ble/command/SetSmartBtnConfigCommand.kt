package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.SmartBtnConfig
import app.locale2.JsonUtils

/**
 * Sets the smart button config: the config as JSON.
 * BLE -> 音箱
 */
class SetSmartBtnConfigCommand(val config: SmartBtnConfig) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_SMART_BTN_CONFIG.bleCmd
    override val payload: ByteArray = JsonUtils.parseBeanToJson(config).toByteArray()
}
