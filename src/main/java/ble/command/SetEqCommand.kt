/*
 * Sets the speaker EQ by serialising the EQSetting to JSON and sending it as bytes.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.EQSetting
import app.locale2.JsonUtils

/**
 * 设置音箱EQ
 * BLE -> 音箱
 */
class SetEqCommand(eq: EQSetting) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_EQ.bleCmd
    override val payload: ByteArray = JsonUtils.parseBeanToJson(eq).toByteArray()
    /**
     * The only command in these files that overrides this base flag to true.
     */
    override val displaceSameInQueue: Boolean = true
}
