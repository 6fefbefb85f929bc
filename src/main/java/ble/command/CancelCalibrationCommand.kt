package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Cancels the calibration (no payload).
 * BLE -> 音箱
 */
class CancelCalibrationCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.CANCEL_CALIBRATION.bleCmd
    override val payload: ByteArray? = null
}
