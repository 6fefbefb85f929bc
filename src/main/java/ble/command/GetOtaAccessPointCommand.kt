/*
 * Requests the access point information used for OTA upgrades, sending a null payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 获取OTA升级的AP信息
 * BLE -> 音箱
 */
class GetOtaAccessPointCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_OTA_ACCESS_POINT.bleCmd
    override val payload: ByteArray? = null
}
