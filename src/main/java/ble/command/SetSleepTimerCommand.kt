package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Sets the sleep timer: the seconds in the mapping's payload format.
 * BLE -> 音箱
 */
class SetSleepTimerCommand(val secs: Int) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_SLEEP_TIMER.bleCmd
    override val payload: ByteArray =
        String.format(EnumCommandMapping.SET_SLEEP_TIMER.payloadFormat, secs).toByteArray()
}
