/*
 * Asks the speaker for the Wi-Fi networks it has scanned, sending no payload bytes.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * BLE -> 音箱
 * 获取音箱侧扫描到的Wi-Fi列表
 *
 */
class GetApListCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.LP_GET_AP_LIST_CMD.bleCmd
    override val payload: ByteArray? = null
}
