/*
 * Queries group information by sending the GET_AURA_CAST_GROUP_INFO command ID with a null
 * payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * BLE -> 音箱查询 BravoNix 群组信息。
 */
class GetBravoNixGroupInfoCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_AURA_CAST_GROUP_INFO.bleCmd
    override val payload: ByteArray? = null
}
