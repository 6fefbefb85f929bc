/*
 * Sets the light colour by serialising the ColorPicker to JSON and sending those bytes as the
 * payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.ColorPicker
import app.locale2.JsonUtils

/**
 * 设置灯光颜色，ColorPicker 序列化为 JSON 后发送。
 *
 * BLE -> 音箱
 */
class SetLightColorPickerCommand(colorPicker: ColorPicker) : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.SET_LIGHT_COLOR_PICKER.bleCmd

    /**
     * Serialisation runs when the command is constructed, not when the payload is read.
     */
    override val payload: ByteArray = JsonUtils.parseBeanToJson(colorPicker).toByteArray()
}
