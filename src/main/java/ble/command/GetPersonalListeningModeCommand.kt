/*
 * Queries the speaker's personal listening mode using the GET_PERSONAL_LISTENING_MODE command ID
 * and a null payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 获取个人聆听模式
 * BLE -> 音箱
 *
 */
class GetPersonalListeningModeCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_PERSONAL_LISTENING_MODE.bleCmd
    override val payload: ByteArray? = null
}
