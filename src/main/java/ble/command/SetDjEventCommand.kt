package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 设置 DJ 事件
 * BLE -> 音箱
 *
 * payload 为原样传入的字符串
 */
class SetDjEventCommand(value: String) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_DJ_EVENT.bleCmd

    /**
     * The event string is sent verbatim as UTF-8 bytes, with no formatting.
     */
    override val payload: ByteArray = value.toByteArray()
}
