package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Pairs with the speaker (no payload).
 * BLE -> 音箱
 */
class AuthPairCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.AUTH_PAIR.bleCmd
    override val payload: ByteArray? = null
}
