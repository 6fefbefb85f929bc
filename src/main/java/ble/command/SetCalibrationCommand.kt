/*
 * A null step leaves payload null, so the frame is the bare six-byte header; otherwise the step
 * fills the calibration template.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class SetCalibrationCommand(step: Int?) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_CALIBRATION.bleCmd

    override val payload: ByteArray? =
        step?.let {
            String.format(
                EnumCommandMapping.SET_CALIBRATION.payloadFormat,
                it
            ).toByteArray(Charsets.UTF_8)
        }
}
