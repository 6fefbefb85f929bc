/*
 * Requests a factory restore using the SET_FACTORY_RESTORE command ID and a null payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * BLE -> 音箱
 * 设置恢复出厂设置
 *
 */
class SetFactoryRestoreCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_FACTORY_RESTORE.bleCmd
    override val payload: ByteArray? = null
}
