package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.ProdSetting
import com.quavorio.command.one.bean.ProdSettingResponse
import app.locale2.JsonUtils

/**
 * Sets the product settings: each non-null argument under its ProdSetting key, as JSON (the same
 * object as the Wi-Fi SetProdSettingFlow sends).
 * BLE -> 音箱
 */
class SetProdSettingCommand(pureVoice: String?, flexListening: String?, deepSleep: String?, smartDetails: String?) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_PROD_SETTING.bleCmd
    override val payload: ByteArray = JsonUtils.parseBeanToJson(ProdSettingResponse<String, String>().apply {
        pureVoice?.let { this[ProdSetting.PureVoice.value] = it }
        flexListening?.let { this[ProdSetting.FlexListening.value] = it }
        deepSleep?.let { this[ProdSetting.DeepSleep.value] = it }
        smartDetails?.let { this[ProdSetting.SmartDetails.value] = it }
    }).toByteArray()
}
