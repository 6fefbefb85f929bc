/*
 * Queries the speaker's battery saving mode state; the command carries only its ID, with a null
 * payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 获取电池节省模式状态
 * BLE -> 音箱
 *
 */
class GetBatterySavingModeCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_BATTERY_SAVING_MODE.bleCmd
    override val payload: ByteArray? = null
}
