/*
 * Requests the speaker's calibration state with the GET_CALIBRATION_STATE command ID and a null
 * payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 获取校准状态
 * BLE -> 音箱
 *
 */
class GetCalibrationStateCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_CALIBRATION_STATE.bleCmd
    override val payload: ByteArray? = null
}
