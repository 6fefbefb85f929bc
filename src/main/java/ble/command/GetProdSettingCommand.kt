/*
 * Requests product settings, sending either no payload or a one-entry JSON map, depending on the
 * key.
 */
package ble.command

import com.quavorio.command.one.bean.ProdSettingResponse
import app.locale2.JsonUtils
import com.quavorio.command.one.EnumCommandMapping

/**
 * 获取产品配置
 * BLE -> 音箱
 * key 为 null 或空白时不带 payload，否则发送以 key 为键、值为空串的 JSON
 *
 */
class GetProdSettingCommand(key: String? = null) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_PROD_SETTING.bleCmd
    /**
     * A null, empty or whitespace-only key such as "  " gives a null payload.
     */
    override val payload: ByteArray? = key?.takeIf { it.isNotBlank() }?.let {
        // For key "volume" the map holds "volume" mapped to an empty string before it is
        // serialised.
        val payload: MutableMap<String, String> = ProdSettingResponse<String, String>()
        payload[it] = ""
        JsonUtils.parseBeanToJson(payload).toByteArray()
    }
}
