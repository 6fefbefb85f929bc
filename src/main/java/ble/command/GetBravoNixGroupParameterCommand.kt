/*
 * Queries group parameters by sending the GET_AURA_CAST_GROUP_PARAMETER command ID, with no
 * payload bytes attached.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * BLE -> 音箱查询 BravoNix 群组参数。
 */
class GetBravoNixGroupParameterCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_AURA_CAST_GROUP_PARAMETER.bleCmd
    override val payload: ByteArray? = null
}
