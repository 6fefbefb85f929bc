/*
 * Formats the seconds, first turned into a string, into the timer template; uses the literal id
 * 0x181D.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class SetAutoPowerOffTimerCommand(
    val secs: Int
) : BaseCommand() {
    override val commandID: Int = 0x181D

    override val payload: ByteArray =
        String.format(
            EnumCommandMapping.SET_AUTO_POWER_OFF_TIMER.payloadFormat,
            secs.toString()
        ).toByteArray()

}
