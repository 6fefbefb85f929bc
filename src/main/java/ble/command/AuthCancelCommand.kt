package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Cancels the pairing authorization (no payload).
 * BLE -> 音箱
 */
class AuthCancelCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.AUTH_CANCEL.bleCmd
    override val payload: ByteArray? = null
}
