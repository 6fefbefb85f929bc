package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.DJPad
import app.locale2.JsonUtils

/**
 * 设置 DJ Pad，DJPad 序列化为 JSON 后发送。
 * BLE -> 音箱
 */
class SetDjPadCommand(djPad: DJPad) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_DJ_PAD.bleCmd

    /**
     * Serialized at construction, so later changes to djPad are not sent.
     */
    override val payload: ByteArray = JsonUtils.parseBeanToJson(djPad).toByteArray()
}
