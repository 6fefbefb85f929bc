/*
 * Formats the anchor string and the step into the group-calibration template and sends the result
 * as UTF-8.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GroupCalibrationCommand(
    private val anchor: String,
    private val step: Int
) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GROUP_CALIBRATION.bleCmd
    /**
     * Being a getter, the text is formatted again each time the frame is built.
     */
    override val payload: ByteArray
        get() = String.format(
            EnumCommandMapping.GROUP_CALIBRATION.payloadFormat,
            anchor,
            step
        ).toByteArray(Charsets.UTF_8)
}
