/*
 * Requests the speaker's Bluetooth configuration using only the GET_BLUETOOTH_CONFIG command ID,
 * with a null payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * BLE -> 音箱
 * 获取蓝牙配置
 *
 */
class GetBluetoothConfigCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_BLUETOOTH_CONFIG.bleCmd
    override val payload: ByteArray? = null
}
