/*
 * Sets general configuration by serialising the GeneralConfig to JSON and sending it as the
 * payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.GeneralConfig
import app.locale2.JsonUtils

/**
 * 设置常规配置数据，GeneralConfig 序列化为 JSON 后发送
 * BLE -> 音箱
 */
class SetGeneralConfigCommand(val req: GeneralConfig) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_GENERAL_CONFIG.bleCmd
    /**
     * Serialised once at construction; later edits to req are not reflected.
     */
    override val payload: ByteArray = JsonUtils.parseBeanToJson(req).toByteArray()
}
