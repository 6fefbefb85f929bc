package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * BLE -> 音箱查询 BravoNix 的 SQ Mode 参数。
 */
class GetBravoNixSqModeCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_AURA_CAST_SQ_MODE.bleCmd
    /**
     * The payload is null, so this query is sent without payload bytes.
     */
    override val payload: ByteArray? = null
}
