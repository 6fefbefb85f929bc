/*
 * Requests the speaker's battery status using the GET_BATTERY_STATUS command ID and a null
 * payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * BLE -> 音箱
 * 获取音箱电池状态
 *
 */
class GetBatteryStatusCommand2 : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_BATTERY_STATUS.bleCmd
    override val payload: ByteArray? = null
}
