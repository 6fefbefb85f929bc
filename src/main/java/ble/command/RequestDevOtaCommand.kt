package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 发送请求 OTA 升级命令
 * BLE -> 音箱
 *
 */
class RequestDevOtaCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.REQ_DEV_OTA.bleCmd
    /**
     * The payload is null, so the OTA request carries no payload bytes.
     */
    override val payload: ByteArray? = null
}
