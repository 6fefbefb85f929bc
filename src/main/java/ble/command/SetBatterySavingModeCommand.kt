/*
 * Formats the status enum's value into the battery-saving template once, at construction, so this
 * instance always sends the same UTF-8 bytes.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.EnumBatterySavingStatus

class SetBatterySavingModeCommand(
    val status: EnumBatterySavingStatus
) : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.SET_BATTERY_SAVING_MODE.bleCmd
    override val payload: ByteArray =
        String.format(
            EnumCommandMapping.SET_BATTERY_SAVING_MODE.payloadFormat,
            status.value
        ).toByteArray(Charsets.UTF_8)
}
