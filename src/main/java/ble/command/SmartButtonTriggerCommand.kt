/*
 * Triggers the Smart Button action using the TRIGGER_SMART_BUTTON command ID and a null payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 触发 Smart Button。
 */
class SmartButtonTriggerCommand : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.TRIGGER_SMART_BUTTON.bleCmd

    override val payload: ByteArray? = null
}
