/*
 * Sends the Cast LED trigger command ID to the speaker with a null payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 触发 Cast LED 控制。
 */
class CastLedTriggerCommand : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.TRIGGER_CAST_LED.bleCmd

    override val payload: ByteArray? = null
}
